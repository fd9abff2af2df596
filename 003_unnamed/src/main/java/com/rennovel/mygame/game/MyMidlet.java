/*
 * Starts the game. On the first start it opens the "NinjaRua" save store, loads it and closes it,
 * then builds a GameMidlet and shows it. Later startApp calls, such as a resume after a pause,
 * only show the existing GameMidlet again.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;

public class MyMidlet extends MIDlet {

    /**
     * Shared save store, which the screens reach as midlet.rms.
     */
    public SaveStore rms;
    public static AboutCanvas rennovelFlash;
    public Display display;
    public GameMidlet testGame;

    public void startApp() {
        try {
            // Reuses the existing game instead of rebuilding it and rereading the store.
            if (testGame != null) {
                display.setCurrent(testGame);
                return;
            }
            this.rms = new SaveStore("NinjaRua");

            try {
                this.rms.open();
                this.rms.loadData();
                // Closes only when opening actually produced a record store.
                if (this.rms.getRecordStore() != null) {
                    this.rms.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            display = Display.getDisplay(this);
            testGame = new GameMidlet(this);
            display.setCurrent(testGame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}

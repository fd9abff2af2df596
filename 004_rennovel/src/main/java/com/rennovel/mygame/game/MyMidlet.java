/*
 * MIDlet that builds the record stores, message senders and MainGame once. It holds static session
 * values that screens read and write: the sound switch, score, level and life. destroyApp saves
 * the last three into the Level store before ending, and checkPointer is the tap hit test the
 * screens share.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.impl.MessagesSender;
import com.rennovel.framework.tools.RennovelFlash;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet {

    public static RennovelFlash rennovelFlash;
    public Display display;
    public MainGame testGame;
    public Save saveForm;
    public UserInfoRMS userInfo;
    public Level saveLevel;
    public Activity act;
    public MessagesSender ms;
    public MessagesSender msVP;
    public MessagesSender msLife;
    public static boolean ableSound;
    public static int scoreLocal;
    public static int level;
    public static int life;

    /**
     * Both stores are loaded before the game is built. The static session values are reset on
     * the first start, whatever was loaded; a resume keeps the running game.
     */
    public void startApp() {
        // startApp runs again after a pause; this return keeps the existing game and stores.
        if (testGame != null) {
            return;
        }
        try {
            userInfo = new UserInfoRMS("rmsName");
            userInfo.loadInfo();
            saveLevel = new Level("rmsLevel");
            saveLevel.loadInfo();
            act = new Activity("activ");
            act.loadInfo();
            ms = new MessagesSender(this);
            msVP = new MessagesSender(this);
            msLife = new MessagesSender(this);
            MyMidlet.ableSound = true;
            MyMidlet.level = 1;
            MyMidlet.scoreLocal = 0;
            MyMidlet.life = 3;
            display = Display.getDisplay(this);
            testGame = new MainGame(this);
            display.setCurrent(testGame);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void displayMainGame() {
        display.setCurrent(testGame);
    }

    public void displaySaveForm() {
    }

    public void switchSaveToHighscore() {
        // The canvas is shown again first, since the Save form replaced it on the display.
        displayMainGame();
        testGame.displayHighScoreScreen();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        MyMidlet.ableSound = false;
        // This saves the static session values, not the ones saveLevel loaded at start.
        saveLevel.updateInfo(scoreLocal, level, life);
        Runtime.getRuntime().gc();
        // Dọn dẹp
        testGame = null;
        notifyDestroyed();
    }

    public boolean checkPointer(int x, int y, int posX, int posY,
            int w, int h) {
        boolean check = false;
        // Both edges are inclusive: posX 0 with w 25 accepts x from 0 to 25, which is 26 px.
        if ((posX <= x && x <= (posX + w) && (posY <= y && y <= (posY + h)))) {
            check = true;
        }
        return check;
    }
}

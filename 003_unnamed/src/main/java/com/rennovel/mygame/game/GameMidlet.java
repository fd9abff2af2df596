package com.rennovel.mygame.game;

import unnamed.GameLoopCanvas;
import unnamed.LicenseCheck;
import unnamed.Screen;
import unnamed.SmsSender;

/**
 * The game's canvas: runs the screens, starting with the sound prompt, and holds the midlet
 * (with its save store), the sound choice and the SMS sender the purchase prompts use.
 */
public final class GameMidlet extends GameLoopCanvas {

    public MyMidlet midlet;
    public boolean soundEnabled = true;
    public SmsSender navigator;

    public GameMidlet(MyMidlet midlet) {
        super();
        this.midlet = midlet;
        this.navigator = new SmsSender();
        // LicenseCheck closes this midlet when an encoded value fails its checksum.
        LicenseCheck.setMidlet(midlet);
    }

    /**
     * Runs inside GameLoopCanvas's constructor, before the fields above are set; the sound
     * prompt needs only the size.
     */
    public Screen initScreen() {
        return new SoundOptionScreen(this);
    }

    /** No music ships with the game, so there is nothing to start here. */
    public void onMenuOpened() {
    }

    /** No music ships with the game, so there is nothing to load here. */
    public void prepareAssets() {
    }

    /** No music ships with the game, so there is nothing to start here. */
    public void onLevelLoaded() {
    }
}

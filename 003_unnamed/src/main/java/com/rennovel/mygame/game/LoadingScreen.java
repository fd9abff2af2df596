/*
 * Shows an animated loading sprite on black while a LoaderTask, started on its own thread by the
 * constructor, works with the chosen character and stage. update advances the sprite between its
 * two frames and slides it right, wrapping at the right edge, and paint draws the loading text
 * just below it. Every input handler is empty.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Holder;
import unnamed.Screen;

public final class LoadingScreen extends Screen {

    private Sprite loadingSprite;
    private Image loadingText;
    /**
     * Time of the last animation step, in milliseconds from System.currentTimeMillis.
     */
    private long lastFrameTime;

    public LoadingScreen(Holder holder, int character, int stage) {
        super(holder);

        // The task starts before the images load, so it runs alongside the rest of this
        // constructor.
        Runnable r = new LoaderTask(holder, character, stage);
        Thread t = new Thread(r);
        t.start();

        lastFrameTime = System.currentTimeMillis();
        try {
            loadingText = Image.createImage("/images/ingame/loading2.png");
            Image loadingImage = Image.createImage("/images/ingame/loading1.png");

            // Cuts 58x30 frames from the sheet. The sequence alternates frames 0 and 1.
            this.loadingSprite = new Sprite(loadingImage, 58, 30);

            this.loadingSprite.setFrameSequence(new int[]{0, 1});

            // Places the sprite's top-left corner at the screen centre.
            this.loadingSprite.setPosition(width / 2, height / 2);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void update() {

        // Steps only after more than 100 ms have passed, so the animation runs at about 10 steps
        // and 30 pixels per second however often update is called.
        if (System.currentTimeMillis() - lastFrameTime > 100) {
            loadingSprite.nextFrame();
            lastFrameTime = System.currentTimeMillis();

            loadingSprite.move(3, 0);

            // Once the left edge passes the right screen edge, the sprite restarts fully
            // off-screen at minus its width. Starting from x 120 on a 240-wide screen, 120 + 3n >
            // 240 first holds after 41 steps.
            if (loadingSprite.getX() > width) {
                loadingSprite.setPosition(-loadingSprite.getWidth(), height / 2);
            }
        }
    }

    public final void paint(Graphics g) {

        //draw the screen
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        loadingSprite.paint(g);
        // The text image follows the sprite: 5 pixels left of it and 5 pixels below its bottom.
        g.drawImage(loadingText, loadingSprite.getX() - 5, loadingSprite.getY() + loadingSprite.getHeight() + 5, Graphics.LEFT | Graphics.TOP);
    }

    public final void release() {
        loadingSprite = null;
        loadingText = null;
        Runtime.getRuntime().gc();
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    public final void selectNext() {
    }

    public final void selectPrevious() {
    }

    public final void activateSelection() {
    }

    public final void leftSoftKey() {
    }

    public final void rightSoftKey() {
    }

    public final void onEnter() {
    }

    public final void onExit() {
    }

    public final void onPointerPressed() {
    }

    public final void onPointerReleased() {
    }

    public final void onUpdate() {
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }
}

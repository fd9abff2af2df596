/*
 * Asks whether to play with sound and moves on to StoryScreen on activation, on either soft key or
 * on any key press. Only the left soft key and key 4 clear GameMidlet.soundEnabled; every other
 * path leaves it unchanged.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import unnamed.Holder;
import unnamed.Screen;
import com.rennovel.framework.tools.PiPoDesigner;

public final class SoundOptionScreen extends Screen {

    public SoundOptionScreen(Holder holder) {

        super(holder);
    }

    public final void update() {
    }

    /**
     * Clears to black each frame, then labels key 4 as Off and key 6 as On at the bottom corners.
     */
    public final void paint(Graphics g) {
        // clear screen

        g.setColor(0x000000);
        g.fillRect(0, 0, this.width, this.height);

        PiPoDesigner.drawString(g, "Off (4)", 0xFF000000, 0xFFFFFFFF, 10, height - 20);
        PiPoDesigner.drawString(g, "On ( 6 )", 0xFF000000, 0xFFFFFFFF, width - 50, height - 20);

        PiPoDesigner.drawString(g, "Sound", 0xFF000000, 0xFFFFFFFF, width / 2 - 30, height / 2);
    }

    public final void release() {
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    public final void selectNext() {
    }

    public final void selectPrevious() {
    }

    /**
     * Moves on without touching soundEnabled.
     */
    public final void activateSelection() {
        this.holder.attach(new StoryScreen(this.holder));

    }

    /**
     * "Off": clears the flag before leaving.
     */
    public final void leftSoftKey() {
        ((GameMidlet) (this.holder)).soundEnabled = false;
        this.holder.attach(new StoryScreen(this.holder));

    }

    /**
     * "On": leaves soundEnabled at its prior value rather than setting it.
     */
    public final void rightSoftKey() {

        this.holder.attach(new StoryScreen(this.holder));

    }

    /**
     * Any key leaves the screen. Only key 4 (code 52) first turns sound off.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case 52:
                ((GameMidlet) (this.holder)).soundEnabled = false;
                break;
        }
        holder.attach(new StoryScreen(this.holder));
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

    public final void keyReleased(int keyCode) {
    }
}

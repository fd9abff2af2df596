/*
 * A static screen: update keeps no state, paint redraws the same text every frame, and fire,
 * either soft key or a raw key press each attach a fresh MenuScreen.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import com.rennovel.framework.tools.PiPoDesigner;

import unnamed.Holder;
import unnamed.Screen;

/**
 * Shows a text ('\n' breaks a line) on black; any key goes back to the main menu.
 */
public final class TextScreen extends Screen {

    private String text;

    public TextScreen(Holder holder, String text) {
        super(holder);
        this.text = text;
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        // Clearing the whole screen first keeps the previous screen's pixels from showing around
        // the text.
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        PiPoDesigner.drawString(g, text, 0xFF000000, 0xFFFFFFFF, 10, 10, width - 20);
    }

    /**
     * Screen.fire calls activateSelection first, so the fire key lands here.
     */
    public final void activateSelection() {
        holder.attach(new MenuScreen(holder));
    }

    public final void leftSoftKey() {
        holder.attach(new MenuScreen(holder));
    }

    public final void rightSoftKey() {
        holder.attach(new MenuScreen(holder));
    }

    public final void keyPressed(int keyCode) {
        holder.attach(new MenuScreen(holder));
    }
}

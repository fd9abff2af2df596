package com.rennovel.framework.tools;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Graphics;

/**
 * Never shown; KeyCodeAdapter asks it for key names and game actions only.
 */
final class KeyCanvas extends CanvasPlus {

    protected void paint(Graphics g) {
    }
}

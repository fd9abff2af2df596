package com.rennovel.framework.tools;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Splash canvas: FlashTask fades its two colours in, holds them and fades them out, one step every
 * 100 ms while isDisplay is set; paint shades from the top colour to the bottom one.
 */
public class RennovelFlash extends Canvas {

    boolean isDisplay = true;
    int stage = 1;
    int fadeIn = 1;
    int holdTicks;
    int fadeOutStage = 1;
    int fadeOutFlag = 1;
    int[] topColors = {30, 0, 0};
    int[] bottomColors = {30, 30, 30};

    public RennovelFlash() {
        setFullScreenMode(true);
        new Timer().schedule(new FlashTask(this), 0, 100);
    }

    protected void paint(Graphics g) {
        RennovelCanvas.gradientBox(g, topColors[0] << 16 | topColors[1] << 8 | topColors[2],
                bottomColors[0] << 16 | bottomColors[1] << 8 | bottomColors[2], 0, 0, getWidth(), getHeight(),
                RennovelCanvas.VERTICAL);
    }
}

/*
 * Pair of sprites cut from one 30x40 strip. spiteTrai changes frame on a 2-second timer.
 * spritengoc stays on frame 0 and is drawn 5 px above spiteTrai while visibleNgoc is true and
 * spiteTrai is off frame 1. Callers set positionX and positionY before draw.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Trai {

    private Image trai;
    public Sprite spiteTrai;
    public Sprite spritengoc;
   
    public boolean visibleNgoc;
    public int positionX;
    public int positionY;
    public long t;
    public boolean lb = true;
    public long tinitNgoc;

    public Trai() throws IOException {
        trai = Image.createImage("/images/trai.png");
        spiteTrai = new Sprite(trai,30,40);
        spritengoc = new Sprite(trai,30,40);
        spiteTrai.setPosition(positionX, positionY);
        spritengoc.setPosition(positionX, positionY);
        spiteTrai.setFrame(1);
        spritengoc.setFrame(0);
        visibleNgoc = true;
    }

    public void draw(Graphics g) {
        spiteTrai.setPosition(positionX, positionY);
        spiteTrai.paint(g);

        if(visibleNgoc && spiteTrai.getFrame()!=1){
            spritengoc.setPosition(positionX,positionY-5);
            spritengoc.paint(g);
        }
    }

    public void nextFrame() {
        // t starts at 0, so the first call steps at once. Starting from frame 1 the cycle is 3, 2,
        // 1, 3, and each return to 3 sets lb; this loop never selects frame 0.
        if (System.currentTimeMillis() - t > 2000) {
            t = System.currentTimeMillis();
            if (spiteTrai.getFrame() > 1) {
                spiteTrai.prevFrame();
            } else {
                spiteTrai.setFrame(3);
                lb = true;
            }
        }
    }
}

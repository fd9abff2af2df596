/*
 * Startup screen for choosing sound: it fills the screen, shows a sound icon in the middle and on
 * and off buttons in the bottom corners. Taps on those buttons, or the soft keys, set
 * MyMidlet.ableSound, and present redraws the icon from that flag each frame. After a countdown of
 * 50 updates, update replaces the screen with Menu.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TestScreen extends Screen {

    public MyMidlet myMidlet;
    public Sound sound;
    private Image am_thanh;
    private Image bat_tat;
    private Sprite spSound;
    private Sprite onOff;
    public static boolean ablesound;
    private int cnt;
    private int xpoi;
    private int ypoi;
    private boolean pointed;

    public TestScreen(MyGame game) {
        super(game);
        this.myMidlet = ((MainGame) game).myMidlet;
        this.sound = game.getSound();
        init();
        // cnt counts 50 down to 0, and the update that sees 0 switches to Menu, so the screen
        // lasts 51 updates.
        cnt = 50;
        pointed = false;
    }

    public void init() {
        try {
            am_thanh = Image.createImage("/images/am-thanh.png");
            bat_tat = Image.createImage("/images/tat-bat.png");
            spSound = new Sprite(am_thanh, 71, 75);
            onOff = new Sprite(bat_tat, 22, 22);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void update() {
        //Xử lý sự kiện touch
        if (pointed && cnt > 0) {
            if (myMidlet == null) {
            }
            // The 25x25 corner boxes, edges included, cover the 22x22 icons drawn 2 px in from the
            // corners.
            if (myMidlet.checkPointer(xpoi, ypoi, 0, height - 25, 25, 25)) {
                MyMidlet.ableSound = true;
                spSound.setFrame(0);
            }
            if (myMidlet.checkPointer(xpoi, ypoi, width - 25, height - 25, 25, 25)) {
                MyMidlet.ableSound = false;
                spSound.setFrame(1);
            }
            pointed = false;
        }
        if (cnt > 0) {
            cnt--;
        } else {
            game.setScreen(new Menu((MyGame) game));
        }
    }

    public void present(Graphics g) {
        g.setColor(0x48);
        g.fillRect(0, 0, width, height);
        spSound.setPosition(width / 2 - spSound.getWidth() / 2,
                height / 2 - spSound.getHeight() / 2);
        // The flag sets the icon frame on every draw, so setFrame calls elsewhere last only until
        // the next present.
        if (MyMidlet.ableSound) {
            spSound.setFrame(0);
        } else {
            spSound.setFrame(1);
        }
        spSound.paint(g);
        // Frame 0 of onOff is drawn bottom-left and frame 1 bottom-right, matching the tap boxes.
        onOff.setPosition(2, height - onOff.getHeight() - 2);
        onOff.setFrame(0);
        onOff.paint(g);
        onOff.setPosition(width - onOff.getWidth() - 2, height - onOff.getHeight() - 2);
        onOff.setFrame(1);
        onOff.paint(g);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public void upKeyPressed() {
    }

    public void downKeyPressed() {
    }

    public void rightKeyPressed() {
    }

    public void leftKeyPressed() {
    }

    public void fireKeyPressed() {
    }

    public void softKeyLeftPressed() {
        // The left soft key does the same as a tap on the bottom-left button.
        MyMidlet.ableSound = true;
        spSound.setFrame(0);
    }

    public void softKeyRightPressed() {
        MyMidlet.ableSound = false;
        spSound.setFrame(1);
    }

    public void numberKeyPressed(int keyCode) {
    }

    public void upKeyRealeased() {
    }

    public void downKeyRealeased() {
    }

    public void rightKeyRealeased() {
    }

    public void leftKeyRealeased() {
    }

    public void upKeytRepeated() {
    }

    public void downKeyRepeated() {
    }

    public void rightKeyRepeated() {
    }

    public void leftKeyRepeated() {
    }

    public void pointerPressed(int x, int y) {
        // Only the latest press is kept; the next update tests it.
        pointed = true;
        xpoi = x;
        ypoi = y;
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}

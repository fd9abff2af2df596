/*
 * Main menu screen, where frames 0 to 5 of a button sprite choose between two TestScreen2 modes,
 * Help, Info, quitting and HighScore. Keys and taps only set the lbLeft, lbRight and lbFire flags.
 * update consumes those flags once per frame: it steps the button frame, acts on the selected
 * frame, then moves the swimming fish. present draws the backgrounds and logo, two side fish that
 * jump 3 px outward on a 21-update cycle, the button, and the moving fish.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Menu extends Screen {

    public MyMidlet myMidlet;
    public Sound sound;
    //BackGround
    private Image BG1;
    private Image BG2;
    private Image logo;
    private Image imagefish;
    private Image imageMenu;
    private Sprite spMenu;
    private Sprite spFish;
    private Fish fish;
    //Touch
    private boolean lbLeft;
    private boolean lbRight;
    private boolean lbFire;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    /**
     * Static, so every Menu shares it, and each constructor resets it to 0.
     */
    static int menuIdx;
    int count;
    private int cnt;
    /**
     * True for 10 of every 21 updates; present uses it to shift the side fish.
     */
    private boolean dich_chuyen;
    private int xpoi;
    private int ypoi;
    private boolean pointed;

    public Menu(MyGame game) {
        super(game);
        // init runs before myMidlet is set and reads only width and height from Screen.
        init();
        this.myMidlet = ((MainGame) game).myMidlet;
        this.sound = game.getSound();
        menuIdx = 0;
        lbRight = false;
        lbLeft = false;
        lbFire = false;
        cnt = 0;
        pointed = false;
    }

    public void init() {
        try {
            imageMenu = Image.createImage("/images/button.png");
            imagefish = Image.createImage("/images/ca-vang.png");
            logo = Image.createImage("/images/ten.png");
            BG1 = Image.createImage("/images/map1.png");
            BG2 = Image.createImage("/images/nen-duoi.png");
            spFish = new Sprite(imagefish, 30, 27);
            spMenu = new Sprite(imageMenu, 93, 30);
            fish = new Fish(imagefish, 4, 10f, 0);
            fish.state = RIGHT;
            // The fish starts at the right edge in RIGHT state, so it first swims leftward.
            fish.positionX = width;
            fish.positionY = height / 2;
            fish.state = RIGHT;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void update() {
        //Xử lý sự kiện touch
        if (pointed) {
            // The hit boxes use spMenu's position from the last drawButton call, the only place it
            // is set. The 30x30 box left of the button steps back a frame, the box on its right
            // steps forward, and the button itself fires. pointed is cleared so each tap acts
            // once.
            if (myMidlet.checkPointer(xpoi, ypoi, spMenu.getX() - 30, spMenu.getY(), 30, 30)) {
                lbLeft = true;
            }
            if (myMidlet.checkPointer(xpoi, ypoi, spMenu.getX() + spMenu.getWidth(), spMenu.getY(), 30, 30)) {
                lbRight = true;
            }
            if (myMidlet.checkPointer(xpoi, ypoi, spMenu.getX(), spMenu.getY(), spMenu.getWidth(), spMenu.getHeight())) {
                lbFire = true;
            }
            pointed = false;
        }
        // The order is right, then left, then fire, so a fire in the same update acts on the frame
        // after the step. Sprite.nextFrame and prevFrame wrap around the frame sequence.
        if (lbRight) {
            spMenu.nextFrame();
            lbRight = false;
        }
        if (lbLeft) {
            spMenu.prevFrame();
            lbLeft = false;
        }
        if (lbFire) {
            switch (spMenu.getFrame()) {
                case 0:
                    try {
                        // Frames 0 and 1 differ only in the boolean passed to TestScreen2; both
                        // pass the current sound setting.
                        game.setScreen(new TestScreen2((MyGame) game, MyMidlet.ableSound, true));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        game.setScreen(new TestScreen2((MyGame) game, MyMidlet.ableSound, false));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    game.setScreen(new Help((MyGame) game));
                    break;
                case 3:
                    game.setScreen(new Info((MyGame) game));
                    break;
                case 4:
                    // destroyApp saves score, level and life before the MIDlet ends.
                    myMidlet.destroyApp(true);
                    break;
                case 5:
                    game.setScreen(new HighScore((MyGame) game));
                    break;
            }
            lbFire = false;
        }
        // After the increment cnt runs 1 to 20, then wraps to 0, giving a 21-update cycle; values
        // 0 to 9 set dich_chuyen.
        cnt++;
        if (cnt > 20) {
            cnt = 0;
        }
        if (cnt < 10) {
            this.dich_chuyen = true;
        } else {
            this.dich_chuyen = false;
        }
        // In LEFT state the fish moves right by 1 px per update until it passes width; it then
        // turns to RIGHT and moves left until x < -20. The mirror transform flips the fish at each
        // turn. Example: with a width of 240, a fish starting at x 240 and heading left reaches
        // -21 after 261 updates.
        if (fish.state == LEFT) {
            fish.move(1, 0);
            if (fish.positionX > width) {
                fish.state = RIGHT;
                fish.sprite.setTransform(Sprite.TRANS_NONE);
            }
        } else {
            fish.move(-1, 0);
            if (fish.positionX < -20) {
                fish.state = LEFT;
                fish.sprite.setTransform(Sprite.TRANS_MIRROR);
            }
        }
    }

    public void drawButton(Graphics g) {
        // The button is centered horizontally, with its top half of BG2's height above the bottom
        // edge.
        spMenu.setPosition(width / 2 - spMenu.getWidth() / 2, height - BG2.getHeight() / 2);
        spMenu.paint(g);
    }

    public void present(Graphics g) {
        g.drawImage(BG1, width / 2 - BG1.getWidth() / 2,
                height / 2 - BG1.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        // BG2 sits inside the centered BG1, with its bottom on BG1's bottom edge.
        g.drawImage(BG2, width / 2 - BG2.getWidth() / 2,
                height / 2 + BG1.getHeight() / 2 - BG2.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(logo, width / 2 - logo.getWidth() / 2,
                height - 4 * BG2.getHeight() / 3 + 16, Graphics.TOP | Graphics.LEFT);
        int i =0;
        if (dich_chuyen) {
             i = 1;
        } else {
             i = 0;
        }
        // The side fish sit 26 and 27 px beyond the button's left and right sides; i = 1 moves
        // each fish 3 px further out.
        spFish.setPosition(spMenu.getX() - spFish.getWidth() - 26 - 3 * i, spMenu.getY());
        spFish.setTransform(Sprite.TRANS_NONE);
        spFish.paint(g);
        spFish.setPosition(spMenu.getX() + spMenu.getWidth() + 27 + 3 * i, spMenu.getY());
        spFish.setTransform(Sprite.TRANS_MIRROR);
        spFish.paint(g);
        drawButton(g);
        fish.draw(g);
        fish.nextFrame();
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
        lbRight = true;
    }

    public void leftKeyPressed() {
        lbLeft = true;
    }

    public void fireKeyPressed() {
        lbFire = true;
    }

    public void softKeyLeftPressed() {
    }

    public void softKeyRightPressed() {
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

        // Only the latest press before an update is kept; update does the hit testing.
        xpoi = x;
        ypoi = y;
        pointed = true;

    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}

/*
 * Player fish with three growth sprites, each a vertical strip of 7 frames. transform picks the
 * sprite and priority, state picks the facing, and status picks the overlay that draw paints on
 * the fish. move keeps positionX/Y and the sprite in step. nextFrame cycles swim frames 0 to 2 at
 * most once per 100 ms, while moveUp, moveDown and eat set frames 3, 5 and 2.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MyFish {

    public Image image1;
    public Image image2;
    public Image image3;
    private Image imageProtect;
    private Image imageTrungDoc;
    private Image imageSua;
    private Sprite spriteProtect;
    private Sprite sprite1;
    private Sprite sprite2;
    private Sprite sprite3;
    public Sprite sprite;
    public Sprite spriteTrungDoc;
    private Sprite spriteSua;
    int positionX;
    int positionY;
    /**
     * These are the sizes of the whole level-1 image, not of a single frame.
     */
    int width;
    int height;
    int frame;
    // 1 = facing left (mirrored), 2 = facing right
    public int state;
    public static final int PROTECT = 1;
    public static final int TRUNGDOC = 2;
    public static final int TRUNGSUA = 3;
    public static final int TANGTOC = 4;
    public static final int NORMAL = 5;
    public int status;
    public float speed;
    public int priority;
    private long t;
    public boolean able;
    private long timePro;

    public MyFish() throws IOException {
        initImage();
        width = image1.getWidth();
        height = image1.getHeight();
        // This is the frame count per strip; initSprite divides image height by it, so it must be
        // set first. Example: a 210 px tall image gives 30 px frames.
        frame = 7;
        positionX = 100;
        positionY = 50;
        initSprite();
        sprite = sprite1;
        priority = 2;
        state = 2;
        // The fish starts in PROTECT, so the star overlay draws until status changes.
        status = PROTECT;
        speed = 4;
        sprite.setPosition(positionX, positionY);
        able = true;
    }

    public void initImage() throws IOException {
        image1 = Image.createImage("/images/ca-level1-complete.png");
        image2 = Image.createImage("/images/ca-level2-complete.png");
        image3 = Image.createImage("/images/ca-level3-complete.png");
        imageProtect = Image.createImage("/images/ngoi-sao-no.png");
        imageTrungDoc = Image.createImage("/images/trung-doc.png");
        imageSua = Image.createImage("/images/choang2.png");
    }

    public void initSprite() {
        sprite1 = new Sprite(image1, image1.getWidth(), image1.getHeight() / frame);
        sprite2 = new Sprite(image2, image2.getWidth(), image2.getHeight() / frame);
        sprite3 = new Sprite(image3, image3.getWidth(), image3.getHeight() / frame);
        // Each image must be a whole multiple of its frame size, or the Sprite constructor throws.
        spriteProtect = new Sprite(imageProtect, 60, 80);
        spriteTrungDoc = new Sprite(imageTrungDoc, 20, 20);
        spriteSua = new Sprite(imageSua, 40, 18);
    }

    /**
     * Stages 1 to 3 select a sprite and a priority of 2, 4 or 6, facing as state says. Any other
     * value changes nothing.
     */
    public void transform(int up) {
        // The transform is set only on the newly chosen sprite; the other two keep theirs until
        // they are chosen again.
        if (up == 2) {
            this.sprite = sprite2;
            this.priority = 4;
            if (state == 1) {
                sprite.setTransform(Sprite.TRANS_MIRROR);
            } else {
                sprite.setTransform(Sprite.TRANS_NONE);
            }
        } else if (up == 3) {
            this.sprite = sprite3;
            if (state == 1) {
                sprite.setTransform(Sprite.TRANS_MIRROR);
            } else {
                sprite.setTransform(Sprite.TRANS_NONE);
            }
            this.priority = 6;
        } else if (up == 1) {
            this.sprite = sprite1;
            this.priority = 2;
            if (state == 1) {
                sprite.setTransform(Sprite.TRANS_MIRROR);
            } else {
                sprite.setTransform(Sprite.TRANS_NONE);
            }
        }
    }

    public void draw(Graphics g) {
        // When able is false nothing draws. A status outside the four cases, such as TANGTOC, also
        // draws nothing.
        if (able) {
            switch (this.status) {
                case PROTECT:
                    sprite.setPosition(positionX, positionY);
                    sprite.paint(g);
                    // The star sits 20 px left of the fish and is centered vertically on the
                    // fish's top edge.
                    spriteProtect.setPosition(positionX - 20, positionY - spriteProtect.getHeight() / 2);
                    spriteProtect.paint(g);
                    nextFrameProtect();
                    break;
                case TRUNGDOC:
                    sprite.setPosition(positionX, positionY);
                    sprite.paint(g);
                    spriteTrungDoc.setPosition(positionX, positionY);
                    spriteTrungDoc.paint(g);
                    break;
                case TRUNGSUA:
                    sprite.setPosition(positionX, positionY);
                    sprite.paint(g);
                    spriteSua.setPosition(positionX, positionY-15);
                    spriteSua.paint(g);
                    // This overlay advances on every draw, with no timer.
                    spriteSua.nextFrame();
                    break;
                case NORMAL:
                    sprite.setPosition(positionX, positionY);
                    sprite.paint(g);
                    break;
            }
        }
    }

    public void moveUp() {
        sprite.setFrame(3);
    }

    public void move(int x, int y) {
        // Both the fields and the sprite move; draw sets the sprite position from the fields
        // anyway.
        positionX += x;
        positionY += y;
        this.sprite.move(x, y);
    }

    public void moveDown() {
        sprite.setFrame(5);
    }

    public void eat() {
        sprite.setFrame(2);
    }

    public void nextFrameProtect() {
        // timePro starts at 0, so the first call always advances.
        if (System.currentTimeMillis() - timePro > 100) {
            spriteProtect.nextFrame();
            timePro = System.currentTimeMillis();
        }
    }

    public void nextFrame() {
        if (System.currentTimeMillis() - t > 100) {
            // Frames above 1 go back to 0: 2 after eat, 3 after moveUp, 5 after moveDown. Swimming
            // therefore runs 0, 1, 2, 0, with at least 100 ms per step.
            if (sprite.getFrame() > 1) {
                sprite.setFrame(0);
            } else {
                sprite.nextFrame();
            }
            t = System.currentTimeMillis();
        }
    }
}

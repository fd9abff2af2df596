/*
 * Shows the introduction text between a fixed header bar and a footer bar with an OK button, and
 * lets the player scroll it between two positions. A swipe or key move sets a scrolling flag, and
 * update() then moves the text 2 px per frame until it reaches its end or its start. render()
 * draws the text first and the bars over it. OK, chosen by the fire key or a tap in the footer,
 * returns to the login screen.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import unnamed.BaseScreen;
import unnamed.GameCanvasBase;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * Introduction screen with scrolling text and an OK button.
 */
public final class IntroScreen extends BaseScreen {

    private GameSession game;
    private Font font;
    private PiPoOnline app;
    private LayerManager layers;
    private GameSpriteFactory design;
    private TiledLayer layer;
    private int textY;
    private int offsetA;
    private int offsetB;
    private int offsetC;
    private int offsetD;
    
    private int offsetE;
    private int offsetG;
    private int offsetF;
    private boolean scrollingUp;
    private boolean scrollingDown;
    private int scrollSteps;
    private int pressX;
    private int pressY;

    public IntroScreen(GameCanvasBase canvas) {
        super(canvas);
        // MIDP constants 0, 0, 8 select the system face, plain style and small size.
        font = Font.getFont(0, 0, 8);
        game = (GameSession) canvas;
        app = game.app;
        design = app.gameDesign;
        this.layers = new LayerManager();
        this.layer = this.design.createBackgroundLayer(this.screenWidth, this.screenHeight);
        this.layers.append(this.layer);
        // Centres the background layer horizontally at the top of the screen.
        this.layer.setPosition((this.getWidth() / 2) - (this.layer.getWidth() / 2), 0);
        // The header bar is font height + 10 px, followed by a 2 px white line, so text starting
        // at font height + 15 sits 3 px below that line.
        this.textY = font.getHeight() + 15;
       
        // Each offset estimates a message's drawn height at 17 px per line: whole screen-widths of
        // text plus 2 (or 1) lines. For a 500 px message on a 240 px screen: 500/240 = 2, plus 2
        // gives 4, times 17 gives 68. Their sum bounds scrolling in update().
        this.offsetA = (PiPoDesigner.stringWidth(Messages.intro) / this.getWidth() + 2) * 17;
        this.offsetB = (PiPoDesigner.stringWidth(Messages.rulesPart1) / this.getWidth() + 2) * 17;
        this.offsetC = (PiPoDesigner.stringWidth(Messages.rulesPart2) / this.getWidth() + 1) * 17;
        this.offsetD = (PiPoDesigner.stringWidth(Messages.rulesPart3) / this.getWidth() + 1) * 17;
        this.offsetE = (PiPoDesigner.stringWidth(Messages.contactIntro) / this.getWidth() + 1) * 17;
        this.offsetF = (PiPoDesigner.stringWidth(Messages.website) / this.getWidth() + 1) * 17;
        this.offsetG = (PiPoDesigner.stringWidth(Messages.email) / this.getWidth() + 1) * 17;
    }

    public final void update() {
        if (this.scrollingUp) {
            // Moving back down 2 px at a time can overshoot the start by 1, so the final step
            // snaps textY to the start exactly. With font height 14 the start is 29: 27 goes to
            // 29, then it is reset to 29.
            if (this.textY < this.font.getHeight() + 15) {
                ++this.textY;
                ++this.textY;
            } else {
                this.textY = this.font.getHeight() + 15;
                this.scrollingUp = false;
            }
        } else if (this.scrollingDown) {
            int total =  this.textY + this.offsetA + this.offsetB + this.offsetC + this.offsetD + this.offsetE + this.offsetG + this.offsetF;
            // Scrolls until the estimated bottom of the text rises above the top of the footer
            // bar.
            if (total > this.getHeight() - this.font.getHeight() - 5) {
                --this.textY;
                --this.textY;
            } else {
                this.scrollingDown = false;
            }
        }
    }

    public final void render(Graphics g) {
        this.layers.setViewWindow(0, 0, this.screenWidth, this.screenHeight);
        this.layers.paint(g, 0, 0);
        int wnd =  this.screenWidth;
        PiPoDesigner.drawString(g, Messages.intro + "\n" + Messages.rulesPart1
                + "\n" + Messages.rulesPart2 + "\n" + Messages.rulesPart3
                + "\n" + Messages.contactIntro + "\n" + Messages.website + "\n" + Messages.email,
                0, -1, 0, this.textY,
                wnd);
        // The bars are painted after the text so that scrolled text is hidden beneath them.
        g.setColor(8, 24, 40);
        g.setFont(this.font);
        g.fillRect(0, 0, this.screenWidth, this.font.getHeight() + 10);
        g.fillRect(0, this.getHeight() - this.font.getHeight() - 5,
                this.screenWidth, this.font.getHeight() + 5);
        g.setColor(0xFFFFFF);
        g.fillRect(0, this.font.getHeight() + 10, this.screenWidth, 2);
        g.fillRect(0, this.getHeight() - this.font.getHeight() - 5 - 2, this.screenWidth, 2);
        PiPoDesigner.drawCenterString(g, "Giới Thiệu", 0xFF000000, 0xFFFFFFFF,
                this.getWidth() / 2, 5);
        PiPoDesigner.drawCenterString(g, "OK", 0xFF000000, 0xFFFFFFFF,
                this.getWidth() / 2, this.getHeight() - 20);
    }

    /**
     * Called by setScreen when this screen is replaced; it drops the layer references.
     */
    public final void release() {
        this.layers = null;
        this.design = null;
        this.layer = null;
    }

    public final void onFire() {
        game.setScreen(new LoginScreen(this.game));
    }

    public final void moveRight() {
    }

    public final void moveLeft() {
    }

    public final void onLeftSoftKey() {
    }

    public final void onRightSoftKey() {
    }

    public final void onKeyPressed(int k) {
    }

    public final void pointerPressed(int x, int y) {
        this.pressX = x;
        this.pressY = y;
    }

    public final void pointerReleased(int x, int y) {
        boolean scrolled;
        // A vertical movement of more than 10 px between press and release counts as a swipe;
        // anything shorter is a tap.
        int diff = Math.abs(this.pressY - y);
        if (diff > 10) {
            scrolled = true;
        } else {
            scrolled = false;
        }

        if (scrolled) {
            if (y > this.pressY) {
                this.moveDown();
            } else if (y < this.pressY) {
                this.moveUp();
            }
        } else {
            // OK button area at the bottom centre
            int bx = this.getWidth() / 2 - 40;
            int by = this.getHeight() - 50;
            int bw = 80;
            int bh = 50;
            boolean hit = x > bx && x < bx + bw - 1
                    && y > by && y < by + bh - 1;
            if (hit) {
                this.onFire();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void moveUp() {
        // A new scroll starts only when none is running, so swipes during an animation are
        // ignored.
        if (!(this.scrollingUp || this.scrollingDown)) {
            if (this.scrollSteps > 0) {
                --this.scrollSteps;
                this.scrollingUp = true;
            }
        }
    }

    public final void moveDown() {
        if (!(this.scrollingUp || this.scrollingDown) ) {
            // scrollSteps alternates between 0 and 1, so only one scroll down is allowed before a
            // scroll up must follow.
            if (this.scrollSteps <= 0) {
                ++this.scrollSteps;
                this.scrollingDown = true;
            }
        }
    }

    protected final void paint(Graphics g) {
    }
}

/*
 * Builds and draws a menu widget from a middle MenuButton and two side buttons, each of which
 * shows one half-width frame of a shared bar image. setMenuPos places the middle button at the
 * anchor and the side buttons at a quarter and three quarters of the width. draw first tiles the
 * fill image in two columns from y up to the top edge, then paints the buttons over it. Hit
 * testing covers only the middle button.
 */
package com.rennovel.mygame.game.component.themecomponent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenMenu2 {

    private Vector list;
    private MenuButton mainButton;
    private MenuButton leftButton;
    private MenuButton rightButton;
    private int totalState;
    private int state;
    private Image fillImage;
    private int x;        // diem neo tren trai
    private int y;        // diem neo tren
    private int width;
    private int height;

    public ScreenMenu2() {
    }

    /**
     * width and height come from the middle image only when totalState is positive; otherwise they
     * stay 0, which puts both side buttons and both fill columns at x.
     */
    public ScreenMenu2(int totalState, Image imgMid, Image imgBar, Image imgFill) {
        this.totalState = totalState;
        list = new Vector();
        mainButton = new MenuButton(imgMid, imgMid.getWidth(), imgMid.getHeight());
        // The bar image holds two frames side by side, so each button gets half its width. The
        // left button shows frame 1 and the right button shows frame 0.
        leftButton = new MenuButton(imgBar, imgBar.getWidth() / 2, imgBar.getHeight());
        leftButton.setFrame(1);
        rightButton = new MenuButton(imgBar, imgBar.getWidth() / 2, imgBar.getHeight());
        rightButton.setFrame(0);
        this.fillImage = imgFill;
        if (totalState > 0) {
            width = imgMid.getWidth();
            height = imgMid.getHeight();
            x = 0;
            y = 0;
        }
    }

    public Vector getListState() {
        return list;
    }

    public void setListState(Vector list) {
        this.list = list;
    }

    public int getTotalState() {
        return totalState;
    }

    public void setTotalState(int totalState) {
        this.totalState = totalState;
    }

    public void draw(Graphics gr) {
        // Ve phan nen-------------------------------------
        int vienY = y;
        // The loop steps upward by the fill height. For example, with y 50 and fill height 20 it
        // draws at 50, 30 and 10 and leaves vienY at -10. The two draws after the loop then cover
        // the strip up to the top edge. If y is 0 or less, only those two draws run.
        while (vienY > 0) {
            gr.drawImage(fillImage, x + width / 5, vienY, 0);
            gr.drawImage(fillImage, x + (width * 4) / 5, vienY, 0);
            vienY -= fillImage.getHeight();
        }

        // Ve doan nen cuoi cung---------------------------
        gr.drawImage(fillImage, x + width / 5, vienY,
                0);
        gr.drawImage(fillImage, x + (width * 4) / 5, vienY,
                0);
        // Ve phan giua-----------------------------------
        mainButton.draw(gr);


        // Ve 2 dieu khien--------------------------------
        leftButton.draw(gr);
        rightButton.draw(gr);
    }

    // Dat vi tri menu va cac nut dieu khien
    public void setMenuPos(int x, int y) {
        this.x = x;
        this.y = y;
        mainButton.setPosition(this.x, this.y);
        // The side buttons sit half of (middle height minus 17) below y. A middle height of 41
        // gives y + 12. The right button copies this y so both stay level.
        leftButton.setPosition(this.x + width / 4, this.y + (mainButton.getHeight() - 17) / 2);
        rightButton.setPosition(this.x + (width * 3) / 4, leftButton.getY());
    }

    public void setContent(String text) {
        mainButton.setContent(text);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only the middle button's area counts; taps on the side buttons return false.
     */
    public boolean pointed(int pointedX, int pointedY) {
        boolean notNull = false;
        if (mainButton.isIn(pointedX, pointedY)) {
            notNull = true;
        }
        return notNull;
    }
}

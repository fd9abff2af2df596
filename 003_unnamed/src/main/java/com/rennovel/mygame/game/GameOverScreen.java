/*
 * Shows a tiled background with "Game Over" text at the screen centre and returns to MenuScreen
 * when the selection is activated or key 5 is pressed. Every other handler is empty.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Holder;
import unnamed.Screen;
import com.rennovel.framework.tools.PiPoDesigner;

public final class GameOverScreen extends Screen {

    /**
     * Loaded once in the constructor and stays null if loading fails.
     */
    private Image backgroundImage;

    public GameOverScreen(Holder holder) {
        super(holder);
        try {
            backgroundImage = Image.createImage("/images/pickcharacter/BGnen.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        // Same tiling as the character screen: one extra row and column let partial tiles reach
        // the right and bottom edges.
        int repeatNumX = height / backgroundImage.getHeight() + 1;
        int repeatNumY = width / backgroundImage.getWidth() + 1;

        for (int i = 0; i < repeatNumY; i++) {
            for (int j = 0; j < repeatNumX; j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j
                        * backgroundImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
            }
        }
        PiPoDesigner.drawString(g, "Game Over", 0xFF000000, 0xFFFFFFFF, width / 2, height / 2);
    }

    /**
     * Drops the image reference so it can be reclaimed. The gc call is only a request to the VM.
     */
    public final void release() {
        backgroundImage = null;
        Runtime.getRuntime().gc();
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    public final void selectNext() {
    }

    public final void selectPrevious() {
    }

    public final void activateSelection() {
        holder.attach(new MenuScreen(holder));
    }

    public final void leftSoftKey() {
    }

    public final void rightSoftKey() {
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

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case 53: // FIRE
                holder.attach(new MenuScreen(holder));
                break;
        }
    }

    public final void keyReleased(int keyCode) {
    }
}

/*
 * Wraps a sprite with a text caption drawn centered under it, laid out in a slot 100 pixels wide.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.framework.tools.PiPoDesigner;

public final class LabelSprite {

    private Sprite sprite;
    private String label = "";
    /**
     * posX and posY keep the slot origin, while the sprite itself sits centered in the slot and 5
     * pixels lower.
     */
    int width, offsetY, posX, posY, frame;

    public LabelSprite(Sprite sprite, int id, int offsetY_, String label_) {
        this.sprite = sprite;
        width = 100;
        offsetY = offsetY_;
        label = label_;
    }

    public final void setFrame(int id) {
        frame = id;
        applyFrame(id);
    }

    // Only vertical movement is applied
    public final void moveBy(int dx, int dy) {
        posX = posX;
        posY += dy;
        sprite.move(0, dy);
    }

    public final void setPosition(int posx, int posy) {
        posX = posx;
        posY = posy;
        // Centers the sprite in the slot: posx 20 and a 40-pixel sprite give x = 20 + 50 - 20 =
        // 50.
        sprite.setPosition((posx + width / 2) - sprite.getWidth() / 2, posy + 5);
    }

    public final void applyFrame(int id) {
        sprite.setFrame(id);
    }

    public final void paint(Graphics g) {
        sprite.paint(g);
        PiPoDesigner.drawCenterString(g, label, 0, -1,
                sprite.getX() + sprite.getWidth() / 2,
                sprite.getY() + sprite.getHeight());
    }
}

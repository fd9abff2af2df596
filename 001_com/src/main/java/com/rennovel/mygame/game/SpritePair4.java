/*
 * Holds a right and a left sprite with a start x and a gap, and moves both together.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.game.Sprite;

public final class SpritePair4 {

    Sprite right;
    Sprite left;
    int startX;
    int gap;

    public SpritePair4(final RoomScreen owner, int startX, Sprite right, Sprite left, int gap) {
        this.startX = startX;
        this.right = right;
        this.left = left;
        this.gap = gap;
    }

    /**
     * Only the horizontal offset is applied; dy is ignored.
     */
    public final void move(int dx, int dy) {
    	this.left.move(dx, 0);
    	this.right.move(dx, 0);
    }
}

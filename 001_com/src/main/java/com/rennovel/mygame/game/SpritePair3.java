/*
 * Pairs a room-select sprite with a star sprite for a TournamentScreen entry, taking width and
 * height from the room sprite, and moves both sprites sideways together while adding the shift to
 * offset.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.game.Sprite;

public final class SpritePair3 {

    public int offsetY;
    public int index;
    public int offset;
    public int width;
    public int height;
    public int tag;

    Sprite roomSprite;
    Sprite starSprite;

    public SpritePair3(TournamentScreen layer, int index, int x, int y) {
        this.index = index;
        roomSprite = GameSpriteFactory.createRoomSelectSprite();
        width = roomSprite.getWidth();
        height = roomSprite.getHeight();
        starSprite = GameSpriteFactory.createStarSprite();
    }

    public final void move(int dx, int dy) {
        offset += dx;
        offsetY = offsetY;
        roomSprite.move(dx, 0);
        starSprite.move(dx, 0);
    }
}

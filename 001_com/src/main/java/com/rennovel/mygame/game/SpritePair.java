package com.rennovel.mygame.game;

import javax.microedition.lcdui.game.Sprite;

/**
 * Keeps a sprite and its shadow together. move shifts both horizontally by the same dx, ignoring
 * dy, so they stay aligned.
 */
public final class SpritePair {

    Sprite sprite;
    Sprite shadowSprite;
    int x, y;

    public SpritePair(TournamentScreen owner, int id, Sprite sprite,
            Sprite shadowSprite, int moveDis) {
        this.x = id;
        this.sprite = sprite;
        this.shadowSprite = shadowSprite;
        this.y = moveDis;
    }

    public final void move(int dx, int dy) {
        shadowSprite.move(dx, 0);
        sprite.move(dx, 0);
    }
}

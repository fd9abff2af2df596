/*
 * Groups two sprites with a start and end x coordinate so they can be shifted together
 * horizontally.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.game.Sprite;

public final class SpritePair2 {
    Sprite firstSprite;
    Sprite secondSprite;
    int startX;
    int endX;

    public SpritePair2(HomeScreen screen, int startX, Sprite firstSprite, Sprite secondSprite, int endX) {
        this.startX = startX;
        this.firstSprite = firstSprite;
        this.secondSprite = secondSprite;
        this.endX = endX;
    }

    // Only horizontal movement is applied; dy is ignored.
    public final void moveBy(int dx, int dy) {
        this.secondSprite.move(dx, 0);
        this.firstSprite.move(dx, 0);
    }
}

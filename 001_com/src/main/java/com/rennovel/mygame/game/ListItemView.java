package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.framework.tools.PiPoDesigner;

/**
 * One row of an invite list: a sprite background with a numbered, shortened name on the left and a
 * coin amount on the right, painted only while the sprite is visible.
 */
public final class ListItemView {

    Sprite sprite;
    String label;
    int coins;
    int width;
    private int x, rank;
    private final InviteScreen owner;

    public ListItemView(InviteScreen owner, Sprite sprite, String label, int id, int rank) {
        this.owner = owner;
        this.sprite = sprite;
        this.label = label;
        coins = 500;
        width = sprite.getWidth();
        sprite.getHeight();
        this.rank = rank;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        sprite.setPosition(x, y + 1);
    }

    public final void setVisible(boolean visible) {
        sprite.setVisible(visible);
    }

    public final void paint(Graphics g) {
        if (sprite.isVisible()) {
            sprite.paint(g);
            String labelValue = "";

            // Names of 11 or more characters are cut to 10 and followed by "...", so a 12-letter
            // name shows 10 letters plus three dots.
            if (label.length() < 11) labelValue = label;
            else labelValue = label.substring(0, 10) + "...";

            // The number shown is (rank + 1) * (columns + 1), so rank 0 with 2 columns gives 3.
            PiPoDesigner.drawString(g, (rank + 1) * (owner.columns + 1) + ". " + labelValue,
                    0, -1,
                    x + 5, sprite.getY() + sprite.getHeight() / 2 - 9);
            // Right-aligns the coin text 5 pixels inside the sprite's right edge.
            PiPoDesigner.drawString(g, coins + " xu",
                    0, -1,
                    sprite.getX() + sprite.getWidth()
                    - PiPoDesigner.stringWidth(coins + " xu") - 5,
                    sprite.getY() + sprite.getHeight() / 2 - 9);
        }
    }
}

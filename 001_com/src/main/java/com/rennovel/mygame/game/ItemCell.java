/*
 * Models one selectable cell of a room grid: a background sprite, an optional highlight layer and
 * marker overlay, and eight border sprites whose frames show per-slot states. The mode passed at
 * construction or to setMode picks which overlays paint2 draws. moveBy keeps the x and y fields in
 * step with every sprite, so the text and the selection outline in paint2 line up with the
 * sprites. paint2 reads the owning screen's selectedSeat to decide whether to outline this cell.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.framework.tools.PiPoDesigner;

public final class ItemCell {
    private final RoomScreen screen;
    public int index;
    public Sprite background;
    public Sprite highlight;
    public Sprite marker;
    /**
     * Eight border sprites, one per slot in states; each starts at frame 0, matching the -1 state.
     */
    public Sprite[] borderSprites;
    public int type;
    public int layer;
    public int cost;
    public boolean showMarker;
    public int width;
    public int height;
    public int x;
    public int y;
    /**
     * Per-slot state values, parallel to borderSprites; every slot is initialised to -1.
     */
    public int[] states;

    public ItemCell(RoomScreen screen, Sprite bg, int type, int mode, int cost) {
        this.screen = screen;
        this.borderSprites = new Sprite[8];
        this.layer = 0;
        this.states = new int[8];
        this.background = bg;
        this.highlight = GameSpriteFactory.createPlayingTableSprite();
        this.marker = GameSpriteFactory.createLockSprite();
        this.type = type;
        // Same mapping as setMode; any mode outside 0 to 3 keeps layer 0 and showMarker false.
        if (mode == 0) {
            this.layer = 0;
            this.showMarker = false;
        } else if (mode == 1) {
            this.layer = 0;
            this.showMarker = true;
        } else if (mode == 2) {
            this.layer = 1;
            this.showMarker = false;
        } else if (mode == 3) {
            this.layer = 1;
            this.showMarker = true;
        }
        this.cost = cost;
        for (int i = 0; i < this.borderSprites.length; ++i) {
            this.borderSprites[i] = GameSpriteFactory.createRoomPlayerSprite();
            this.borderSprites[i].setFrame(0);
        }
        for (int i = 0; i < this.states.length; ++i) {
            this.states[i] = -1;
        }
        // The cell spans the background plus one border width on each side, e.g. a 40-pixel
        // background with 8-pixel borders gives 56; this assumes every border sprite is the size
        // of the first.
        this.width = this.background.getWidth() + this.borderSprites[0].getWidth() * 2;
        this.height = this.background.getHeight() + this.borderSprites[0].getHeight() * 2;
    }

    // Modes 2 and 3 select the highlighted layer; modes 1 and 3 show the marker.
    public final void setMode(int mode) {
        if (mode == 0) {
            this.layer = 0;
            this.showMarker = false;
        } else if (mode == 1) {
            this.layer = 0;
            this.showMarker = true;
        } else if (mode == 2) {
            this.layer = 1;
            this.showMarker = false;
        } else if (mode == 3) {
            this.layer = 1;
            this.showMarker = true;
        }
    }

    /**
     * slot must be 0 to 7 or the array access throws; states 1, 0 and -1 map to frames 2, 1 and 0,
     * and any other value is stored without changing the frame.
     */
    public final void setState(int slot, int state) {
        this.states[slot] = state;
        if (state == 1) {
            this.borderSprites[slot].setFrame(2);
        } else if (state == 0) {
            this.borderSprites[slot].setFrame(1);
        } else if (state == -1) {
            this.borderSprites[slot].setFrame(0);
        }
    }

    /**
     * x and y start at 0, so they track the sprites only if every move goes through here.
     */
    public final void moveBy(int dx, int dy) {
        this.x += dx;
        this.y += dy;
        this.background.move(dx, dy);
        this.highlight.move(dx, dy);
        this.marker.move(dx, dy);
        for (int i = 0; i < this.borderSprites.length; ++i) {
            this.borderSprites[i].move(dx, dy);
        }
    }

    /**
     * Sprites paint bottom to top, so the borders sit over the background, highlight and marker,
     * and the text is drawn last on top.
     */
    public final void paint2(Graphics g) {
        this.background.paint(g);
        if (this.layer == 1) {
            this.highlight.paint(g);
        }
        if (this.showMarker) {
            this.marker.paint(g);
        }
        for (int i = 0; i < this.borderSprites.length; ++i) {
            this.borderSprites[i].paint(g);
        }
        // The cost label is right-aligned inside the cell with a 2-pixel margin, e.g. width 56 and
        // a 20-pixel string put it at x + 34.
        PiPoDesigner.drawString(g, "" + this.cost + "$", -16777216, -256, this.x + this.width - PiPoDesigner.stringWidth("" + this.cost + "$") - 2, this.y);
        // Shows the index as 1-based, centred horizontally and raised 9 pixels from the vertical
        // centre.
        PiPoDesigner.drawCenterString(g, "" + (this.index + 1), -16777216, -1, this.x + this.width / 2, this.y + this.height / 2 - 9);
        if (this.index == this.screen.selectedSeat) {
            g.setColor(0xFFFFFF);
            g.drawRect(this.x, this.y, this.width, this.height);
        }
    }
}

/*
 * Draws one player's "name : score" line inside the table screen's chat layer, 17 px per row, in
 * red when the name equals the local player's name and in black otherwise.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * One "name : score" row drawn on the table screen; the local player's row is red.
 */
public final class PlayerRow {

    private String name;
    private String score;
    private int row;
    private final TableScreen board;

    public PlayerRow(TableScreen board, int row, String name, String score) {
        this.board = board;
        this.name = "";
        this.score = "";
        this.row = row;
        this.name = name;
        this.score = score;
    }

    public final void paint(Graphics g) {
        if (name.equals(board.me.name)) {
            // Text starts 15 px in from the layer and wraps at the layer width minus 25. Row 2 is
            // drawn 5 + 2 × 17 = 39 px below the layer's top.
            PiPoDesigner.drawString(g, name + " : " + score, 0, 0xFFFF0000,
                    board.chatLayer.getX() + 15,
                    board.chatLayer.getY() + 5 + row * 17,
                    board.chatLayer.getWidth() - 25);
        } else {
            PiPoDesigner.drawString(g, name + " : " + score, 0, 0xFF000000,
                    board.chatLayer.getX() + 15,
                    board.chatLayer.getY() + 5 + row * 17,
                    board.chatLayer.getWidth() - 25);
        }
    }
}

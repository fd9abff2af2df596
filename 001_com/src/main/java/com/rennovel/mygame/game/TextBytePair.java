/*
 * Simple holder for a text string with two byte flags set at construction.
 */
package com.rennovel.mygame.game;

public final class TextBytePair {

    public String text = "";
    public byte flagA = 0;
    public byte flagB = 0;

    public TextBytePair(String text_, byte state_, byte notice_) {
        this.text = text_;
        this.flagA = state_;
        this.flagB = notice_;
    }
}

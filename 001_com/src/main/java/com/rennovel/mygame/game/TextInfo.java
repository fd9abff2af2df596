/*
 * Holds a title, subtitle and icon name; the two int constructor arguments are not stored.
 */
package com.rennovel.mygame.game;

public final class TextInfo {

    public TextInfo(String title, String subtitle, String iconName, int i, int j) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconName = iconName;
    }

    public String title;
    public String subtitle;
    public String iconName;
}

package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import com.rennovel.framework.tools.PiPoDesigner;

/**
 * An 80 x 28 tab that is highlighted while its index equals the owner's selectedIndex.
 */
public final class MenuButton {

    public MenuButton(RankingScreen rankingscreen, int index, String text, int j, int k) {
        owner = rankingscreen;
        this.index = index;
        this.text = text;
        width = 80;
        height = 28;
    }

    public final void setPosition(int newX, int i) {
        x = newX;
        // The vertical position is always 0
        y = 0;
    }

    /**
     * A selected tab gets the lighter fill and yellow text, others the darker fill and white text.
     * Text sits 9 px above the vertical middle, and the border is drawn last so the fill does not
     * cover it.
     */
    public final void paint(Graphics g) {
        if (index == owner.tabIndex) {
            g.setColor(32, 176, 152);
        } else {
            g.setColor(23, 122, 112);
        }
        g.fillRect(x, y, width, height);
        if (index == owner.tabIndex) {
            PiPoDesigner.drawCenterString(g, text, 0, 0xffffff00, x + width / 2,
                    y + height / 2 - 9);
        } else {
            PiPoDesigner.drawCenterString(g, text, 0, 0xffffffff, x + width / 2,
                    y + height / 2 - 9);
        }
        g.setColor(32, 176, 152);
        g.drawRect(x, y, width, height);
    }

    /**
     * Tab index for button.
     */
    private int index;

    /**
     * Text for button.
     */
    private String text;

    /**
     * The X position of button.
     */
    int x;

    /**
     * The Y position of button.
     */
    int y;

    /**
     * The width of button.
     */
    int width;

    /**
     * The height of button.
     */
    int height;

    /**
     * The owner <code>RankingScreen</code> instance.
     */
    private final RankingScreen owner;

}

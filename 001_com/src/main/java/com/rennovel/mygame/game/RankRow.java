/*
 * Holds one ranking entry and paints it as a line of rank, avatar, name and a score label whose
 * form depends on the owner's selected tab.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennovel.framework.tools.PiPoDesigner;

public final class RankRow {

    private final RankingScreen owner;
    Image image;
    private int rank;
    private String name;
    private int score;

    public RankRow(RankingScreen owner, int order, int imageIndex, String name, int score) {
        this.owner = owner;
        this.rank = order;
        this.name = name;
        this.score = score;
        // imageIndex is one-based, so 1 selects avatar 0.
        this.image = GameSpriteFactory.createAvatarImage(imageIndex - 1);
    }

    public final void paint(Graphics g, int x, int y) {
        // Text y is the image's vertical centre minus 8. The image is drawn with the TOP|LEFT
        // anchor (20), 5 px after the rank label.
        PiPoDesigner.drawString(g, (this.rank + 1) + ".", 0, -16777216, x, y + this.image.getHeight() / 2 - 8);
        g.drawImage(this.image, x + PiPoDesigner.stringWidth((this.rank + 1) + ".") + 5, y, 20);
        String displayName;
        if (this.name.length() < 12) {
            displayName = this.name;
        } else {
            // Names of 12 or more characters keep their first 11 characters.
            displayName = this.name.substring(0, 11) + "...";
        }
        PiPoDesigner.drawString(g, displayName, 0, -16777216, x + PiPoDesigner.stringWidth((this.rank + 1) + ".") + this.image.getWidth() + 10, y + this.image.getHeight() / 2 - 8);
        String scoreText = "";
        // Tabs 2 and 3 show a level from RankingScreen.levelForScore; any other tab index leaves
        // the label empty.
        if (this.owner.tabIndex == 0) {
            scoreText = this.score + " xu";
        } else if (this.owner.tabIndex == 1) {
            scoreText = this.score + " exp";
        } else if ((this.owner.tabIndex == 2) || (this.owner.tabIndex == 3)) {
            scoreText = "Lv " + RankingScreen.levelForScore(this.score);
        }
        // Right-aligned to end 25 px inside the right edge of topPlayerLayout.
        PiPoDesigner.drawString(g, scoreText, 0, -256, this.owner.topPlayerLayout.getX() + this.owner.topPlayerLayout.getWidth() - 25 - PiPoDesigner.stringWidth(scoreText), y + this.image.getHeight() / 2 - 8);
    }
}

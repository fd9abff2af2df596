/*
 * Holds one player's display state (name, money, status flags, chat message) and paints it around
 * an anchor box: a status label to the right, the shortened name and money above, an optional
 * training caption, and a speech bubble with a tail when a message is set. Message text goes
 * through drawTextWithEmoticons, which splits it at codes from EMOTICONS and paints the matching
 * sprite frame in place of each code. Call setAnchor and setBoxSize before paint, because every
 * position is derived from anchorX, anchorY, boxWidth and boxHeight, which start at 0.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.framework.tools.PiPoDesigner;

public final class ChatBubble {

    /**
     * Of its arguments this constructor stores only playerName; it sets money to 1000, places the
     * bubble at 0,0 and leaves it visible. Each instance builds its own emoticon sprite.
     */
    public ChatBubble(int i, int j, String playerName, String s1, int k, boolean flag) {
        name = "";
        level = 1;
        message = "";
        int frames[] = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
            50, 51, 52, 53, 54, 55, 56, 57, 58, 59
        };
        posY = 0;
        posX = 0;
        name = playerName;
        money = 1000;
        hidden = false;
        new GameSpriteFactory();
        emoticonSprite = GameSpriteFactory.createEmoticonSprite();
    }

    /**
     * Unlike the other constructor, this one leaves money at 0 and takes state and hidden from the
     * caller.
     */
    public ChatBubble(String playerName, boolean hidden, int state) {
        name = "";
        level = 1;
        message = "";
        int frames[] = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
            50, 51, 52, 53, 54, 55, 56, 57, 58, 59
        };
        name = playerName;
        this.hidden = hidden;
        this.state = state;
        new GameSpriteFactory();
        emoticonSprite = GameSpriteFactory.createEmoticonSprite();
    }

    public final void setBoxSize(int width, int height) {
        boxWidth = width;
        boxHeight = height;
    }

    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /**
     * The argument is ignored; state 0 makes paint show an empty status label.
     */
    public final void reset(int i) {
        state = 0;
    }

    public final void paint(Graphics g) {
        String label = "";
        // When showView is set, state is forced back to 0 on every paint and the label becomes
        // "xem". The hidden flag blanks the label whatever was chosen.
        if (showView) {
            state = 0;
        }
        if (!showView) {
            if (state == 0) {
                label = "";
            } else if (state == 1) {
                label = "ok";
            }
        } else {
            label = "xem";
        }
        if (hidden) {
            label = "";
        }
        PiPoDesigner.drawString(g, label, 0xff000000, -1, anchorX + boxWidth,
                anchorY + boxHeight / 2 - 9);
        // Names of 7 or more characters keep their first 6 followed by "...", so "Player123" shows
        // as "Player...".
        String nameStr = name.length() < 7 ? name : (new StringBuffer()).append(name.substring(0, 6)).append("...")
                .toString();
        PiPoDesigner.drawCenterString(g, nameStr, 0xff000000, 0xffffff00, anchorX + boxWidth / 2, anchorY - 34);
        String moneyStr;
        // Amounts below one million are shown in full; larger ones are shown in thousands with a
        // K, so 2500000 becomes "2500K".
        if (money < 1000000) {
            moneyStr = (new StringBuffer()).append(money).append("").toString();
        } else {
            moneyStr = (new StringBuffer()).append(money / 1000).append("K").toString();
        }
        PiPoDesigner.drawCenterString(g, moneyStr, 0x000000, -1, anchorX + boxWidth / 2, anchorY - 17);

        if (training) {
            PiPoDesigner.drawCenterString(g, "Đang luyện tập", 0x000000, -1, anchorX + boxWidth / 2, anchorY - 51);
        }

        if (message.length() > 0) {
            // Extra bubble lines needed for the message, at 80 pixels per line
            int lines = PiPoDesigner.stringWidth(message) / 80;
            // The bubble is 100 wide, starts 60 left of the box centre, and its bottom edge sits
            // 25 above anchorY. For a message 170 pixels wide, lines is 2, so the bubble is 54
            // tall and its top is at anchorY - 79. The text is inset 3 pixels and limited to 94
            // pixels.
            if (message.length() > 0) {
                // Fill first, then text, then the black outline, so the border stays on top of the
                // fill.
                g.setColor(0xffffff);
                g.fillRoundRect((anchorX + boxWidth / 2) - 60,
                        (anchorY - 15 - 10) - (lines + 1) * 18, 100, (lines + 1) * 18,
                        10, 10);
                drawTextWithEmoticons(g, (anchorX + boxWidth / 2) - 60 + 3,
                        (anchorY - 15 - 10) - (lines + 1) * 18, message, 94,
                        (lines + 1) * 18);
                g.setColor(0);
                g.drawRoundRect((anchorX + boxWidth / 2) - 60,
                        (anchorY - 15 - 10) - (lines + 1) * 18, 100, (lines + 1) * 18,
                        10, 10);
                // The tail's white fill covers the bubble's bottom border between the two base
                // points, so the tail opens into the bubble. Only its two slanted sides are
                // outlined, ending at a tip 15 above anchorY at the box centre.
                g.setColor(0xffffff);
                int leftX = (anchorX + boxWidth / 2) - 15;
                int rightX = (anchorX + boxWidth / 2) - 5;
                int tipX = anchorX + boxWidth / 2;
                g.fillTriangle(leftX, anchorY - 15 - 10, rightX, anchorY - 15 - 10, tipX,
                        anchorY - 15);
                g.setColor(0);
                g.drawLine(leftX, anchorY - 15 - 10, tipX, anchorY - 15);
                g.drawLine(rightX, anchorY - 15 - 10, tipX, anchorY - 15);
            }
        }
    }

    /**
     * Each pass finds the earliest emoticon code in the remaining text, draws the text before it,
     * paints that code's frame and cuts both rest and its upper-cased copy by the same amount,
     * which keeps them in step. The value 1000 marks "no code found", so positions are assumed to
     * stay below it. Matching uses the upper-cased copy, so ":p" matches ":P".
     */
    private void drawTextWithEmoticons(Graphics g, int x, int y, String text, int maxWidth, int areaHeight) {
        int drawX = x;
        int drawY = y;
        int emoticon = -1;
        int found = 1000;
        int lineY = y;
        String before = "";
        if (text.length() > 0) {
            String rest = text;
            String restUpper = text.toUpperCase();
            do {
                // Find the emoticon that appears earliest in the remaining text
                for (int n = EMOTICONS.length - 1; n >= 0; n--) {
                    int pos;
                    // The loop runs from the last index down and replaces a match only on a
                    // strictly smaller position, so on a tie the highest index wins: in ":))" the
                    // code ":))" (20) is chosen over ":)" (0).
                    if ((pos = restUpper.indexOf(EMOTICONS[n])) != -1 && found > pos) {
                        found = pos;
                        emoticon = n;
                    }
                }

                // When no code remains, the rest is drawn in one call within 94 pixels and drawing
                // ends.
                if (found == 1000) {
                    PiPoDesigner.drawString(g, rest, -1, 0xff000000, drawX, drawY, 94);
                    return;
                }

                if (found >= 0 && found < rest.length()) {
                    before = rest.substring(0, found);
                }
                int textWidth = PiPoDesigner.drawString(g, before, -1, 0xff000000, drawX, drawY, 94);
                // A PiPoDesigner.dyWH above 17 after the draw becomes lineY, the y used for the
                // icon and for the text that follows.
                if (PiPoDesigner.dyWH > 17) {
                    lineY = PiPoDesigner.dyWH;
                }
                int iconX = drawX + textWidth;
                if (emoticonSprite != null) {
                    emoticonSprite.setFrame(emoticon);
                    // The icon is centred in a 17-pixel line: a frame 13 high is placed at lineY +
                    // 1 + 2.
                    emoticonSprite.setPosition(iconX, (lineY + 1) + (17 - emoticonSprite.getHeight()) / 2);
                    emoticonSprite.paint(g);
                }

                drawY = lineY;
                drawX = iconX + emoticonSprite.getWidth();
                // Drawing stops when the code ends the text.
                if (found + EMOTICONS[emoticon].length() == rest.length()) {
                    return;
                }

                rest = rest.substring(found + EMOTICONS[emoticon].length());
                restUpper = restUpper.substring(found + EMOTICONS[emoticon].length());
                // If the remaining text is wider than the space left on the 94-pixel line (34
                // pixels when drawX is 60 past x), the next piece starts at x, 17 pixels lower.
                if (PiPoDesigner.stringWidth(rest) > 94 - (drawX - x)) {
                    drawX = x;
                    drawY = lineY + 17;
                }
                found = 1000;
            } while (true);
        }
    }

    public String name;
    public int money;
    public int score;
    public int level;
    public String message;
    public int state;
    public boolean hidden;
    public boolean showView;
    public boolean training;
    public boolean watching;
    public int tableIndex;
    public int roomIndex;
    public int messageTime;
    public boolean seated;
    public boolean masterFlag;
    private Sprite emoticonSprite;
    private int anchorX;
    private int anchorY;
    private int boxWidth;
    private int boxHeight;
    public int width;
    public int height;
    public int posX;
    public int posY;
    /**
     * Each code's array index is the sprite frame painted for it, so the order must follow the
     * sprite's frames. Letters are upper case because they are compared against upper-cased text.
     */
    public static String EMOTICONS[] = {
        ":)", ":(", ";)", ":D", ";;)", ">:D<",
        ":-/", ":X", ":\">", ":P", ":*", "=((", ":O",
        "X-(", ":->", "B-)", ":S", "#:-S", ">:)", ":((", ":))",
        ":|", "/:)", "=))", "O:-)", ":-B", "=;", "I-)", "8-|",
        "L-)", ":-&", ":-$", "[-(", ":O)", "8-}", "<:-P", "(:|", "=P~",
        ":-?", "#-O", "=D>", ":-SS", "@-)", ":^O", ":-W", ":-<",
        ">:P", "<):)", ":)]", ":-C", "~X(", ":-H", ":-T", "8->",
        "X_X", ":!!", "\\M/", ":-BD", ":-Q", "^#(^"
    };
    int index;

}

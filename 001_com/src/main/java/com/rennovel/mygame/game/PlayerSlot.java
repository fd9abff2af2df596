/*
 * Draws one player's row for a QuizScreen from a frame sprite, an optional badge sprite and a
 * marker sprite. The first constructor builds a row whose badge is placed by seat and that carries
 * summary and bonus texts. The second builds a row without a badge and picks the frame image from
 * the game's phase. place must run before painting to lay the sprites out relative to the frame.
 * paintRow then reads the game's phase, result list and answers to choose the text to draw.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.framework.tools.PiPoDesigner;

public final class PlayerSlot {

    private int index;
    private final QuizScreen game;
    public int playerId;
    public String name;
    public String bonusText;
    private String summary;
    Sprite frame;
    Sprite badge;
    Sprite marker;
    int width;
    int height;
    private int posX;
    private int posY;

    public PlayerSlot(QuizScreen game, int index, String name, int seatIndex, String extra, String summary) {
        this.game = game;
        this.index = index;
        this.name = name;
        this.bonusText = extra;
        this.summary = summary;

        new GameSpriteFactory();
        this.frame = GameSpriteFactory.createResultBar();
        this.badge = GameSpriteFactory.createAnswerChoiceSprite();
        this.marker = GameSpriteFactory.createCupSprite();
        this.marker.setVisible(false);

        // Seats 0 to 3 set the badge x to 82 + 18 × seat (seat 2 gives 118). This x is later read
        // as an offset from the frame's x in place; any other seat leaves the badge where the
        // factory put it.
        if (seatIndex == 0) {
            this.badge.setPosition(82, 3);
        } else if (seatIndex == 1) {
            this.badge.setPosition(100, 3);
        } else if (seatIndex == 2) {
            this.badge.setPosition(118, 3);
        } else if (seatIndex == 3) {
            this.badge.setPosition(136, 3);
        }

        this.width = this.frame.getWidth();
        this.height = this.frame.getHeight() + 1;
    }

    public PlayerSlot(QuizScreen game, int index, String name, int avatarIndex) {
        this.game = game;
        this.index = index;
        this.name = name;
        this.playerId = avatarIndex;

        // Setting the shared game's phase to 1 before loadImage makes this row pick the totalscore
        // image; badge, summary and bonusText stay null in this constructor.
        if (!GameConfig.soundEnabled) {
            game.phase = 1;
        }

        new GameSpriteFactory();
        this.frame = GameSpriteFactory.createResultBar();
        this.marker = GameSpriteFactory.createCupSprite();
        this.width = this.frame.getWidth();
        this.height = this.frame.getHeight() + 1;

        this.loadImage();
    }

    public final void place(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.frame.setPosition(x, y);
        if (this.badge != null) {
            // The badge's x from the constructor is read as an offset, so a second call would add
            // the frame x again.
            this.badge.setPosition(this.frame.getX() + this.badge.getX(), this.frame.getY() + 3);
        }
        // The marker sits 3 px right of the frame and is centred vertically: frame y 50, height 20
        // and marker height 10 give y 50 + 10 - 5 = 55.
        this.marker.setPosition(this.frame.getX() + this.frame.getWidth() + 3, this.frame.getY() + this.frame.getHeight() / 2 - this.marker.getHeight() / 2);
    }

    public final void loadImage() {
        try {
            if (this.game.phase == 0) {
                Image img = Image.createImage("/img/thanhketqua.png");
                // The frame width is half the image width, so the image holds two frames side by
                // side; paintRow selects the second one for the local player.
                this.frame.setImage(img, img.getWidth() / 2, img.getHeight());
                return;
            }
            // Phase 2 keeps the current image; a load failure is printed and leaves the frame as
            // it was.
            if (this.game.phase == 1) {
                Image img2 = Image.createImage("/img/totalscore.png");
                this.frame.setImage(img2, img2.getWidth() / 2, img2.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shift(int dx, int dy) {
        this.posX += dx;
        this.posY += 0;
        this.frame.move(dx, 0);
        this.marker.move(dx, 0);
        if (this.badge != null) {
            this.badge.move(dx, 0);
        }
    }

    public final void paintRow(Graphics g) {
        this.frame.paint(g);
        // Names of 7 or more characters are cut to 6 plus a suffix: "Alexander" shows as
        // "Alexan..." here and as "Alexan~" in phase 1.
        if (this.game.phase == 0 || this.game.phase == 2) {
            String displayName;
            if (this.name.length() < 7) {
                displayName = this.name;
            } else {
                displayName = this.name.substring(0, 6) + "...";
            }
            String displayText = (this.index + 1) + " : " + displayName;
            PiPoDesigner.drawString(g, displayText, 0, -1, this.posX + 3, this.frame.getY() + this.frame.getHeight() / 2 - 7, 76);
            if (this.badge != null) {
                this.badge.paint(g);
            }
            // Summary and bonus texts sit at fixed offsets of 154 and 185 from the row's x; both
            // come from the first constructor.
            PiPoDesigner.drawString(g, this.summary, 0, -1, this.posX + 154, this.posY + this.frame.getHeight() / 2 - 7);
            PiPoDesigner.drawString(g, "+" + this.bonusText, 0, -1, this.posX + 185, this.posY + this.frame.getHeight() / 2 - 7);
        } else if (this.game.phase == 1) {
            String displayName;
            if (this.name.length() < 7) {
                displayName = this.name;
            } else {
                displayName = this.name.substring(0, 6) + "~";
            }
            PiPoDesigner.drawString(g, (this.index + 1) + " : " + displayName, 0, -1, this.posX + 5, this.posY + this.frame.getHeight() / 2 - 7);
            // Find the result entry belonging to this slot
            IdNameValue result = null;
            for (int i = 0; i < this.game.resultList.size(); i++) {
                result = (IdNameValue) this.game.resultList.elementAt(i);
                if (result.id == this.index) {
                    break;
                }
            }
            // With soundEnabled, the shared rewardCount replaces the stored value before it is
            // drawn.
            if (GameConfig.soundEnabled) {
                result.value = GameConfig.rewardCount;
            }
            // Right-aligned so the text ends 10 px inside the row width.
            PiPoDesigner.drawString(g, result.value + "", 0, -1, this.posX + this.width - 10 - PiPoDesigner.stringWidth(result.value + ""), this.posY + this.frame.getHeight() / 2 - 7);
            if (!GameConfig.soundEnabled) {
                // Only the player matching answers[0].playerId gets the marker and a share of
                // serverTime. A tieCount of 0 is raised to 1 so the division stays valid; 300 / 2
                // gives "+150$".
                if (this.playerId == this.game.answers[0].playerId) {
                    if (this.game.tieCount == 0) {
                        this.game.tieCount = 1;
                    }
                    PiPoDesigner.drawCenterString(g, "+" + (GameScreen2.serverTime / this.game.tieCount) + "$", -16777216, -1, this.frame.getX() + this.frame.getWidth() / 2, this.posY + this.frame.getHeight() / 2 - 7);
                    this.marker.paint(g);
                } else {
                    PiPoDesigner.drawCenterString(g, "-" + TableScreen.currentBet + "$", -16777216, -1, this.frame.getX() + this.frame.getWidth() / 2, this.posY + this.frame.getHeight() / 2 - 7);
                }
            }
        }
        // The highlight frame is chosen by a case-insensitive name match and is never reset to
        // frame 0 here.
        if (this.game.localPlayer.name.equalsIgnoreCase(this.name)) {
            this.frame.setFrame(1);
        }
    }
}

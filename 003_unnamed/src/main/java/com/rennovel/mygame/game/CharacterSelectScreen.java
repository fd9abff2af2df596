/*
 * Runs the between-stage screen where the player picks one of four characters, reads the stage's
 * story and optional hint, and answers activation prompts, then hands off to LoadingScreen with
 * the chosen index and stage. The constructor saves progress through the shared SaveStore and
 * picks the starting state. Key handlers move screenState through the list, story and hint states
 * and the prompt states 4 to 6, and paint draws whichever state is current. Which prompt appears
 * depends on selectedChapter and unlockFlag read from the store, and the unlock and chapter
 * methods write those back before returning to the list.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Hero;
import unnamed.Holder;
import unnamed.Screen;
import com.rennovel.framework.tools.PiPoDesigner;

public final class CharacterSelectScreen extends Screen {

    /**
     * Tiled over the whole screen by paint on every frame.
     */
    private Image backgroundImage;
    /**
     * Sheet of 47x44 cells. Column i belongs to character i, the row at y 0 is drawn for the
     * highlighted or chosen character, and the row at y 44 is drawn for the others.
     */
    private Image avatarSheet;
    /**
     * Strip of 66x12 name labels, with label i at x i*66, cut to match selectedIndex.
     */
    private Image nameSheet;
    private Image oldManNameImage;
    /**
     * Highlighted character, kept within 0..3 because every movement handler wraps around. Its
     * value is passed to LoadingScreen.
     */
    private int selectedIndex = 0;
    // 1 = character list, 2 = story, 3 = hint, 4 to 6 = activation prompts
    private int screenState;
    /**
     * Stays empty for stages outside 1..5, so state 2 then draws an empty string.
     */
    private String storyText = "";
    /**
     * Set only for stage 4. When it is non-null, confirming the story goes to state 3 before
     * loading instead of loading at once.
     */
    private String hintText = null;

    /**
     * Kept only to pass on to LoadingScreen.
     */
    private int stage;
    private Image splinterAvatar;

    /**
     * Saves the stage before any images load, then chooses between the list and the activation
     * prompt from the stored unlockFlag.
     */
    public CharacterSelectScreen(Holder holder, int stage) {
        super(holder);

        ((GameMidlet) holder).prepareAssets();

        ((GameMidlet) holder).midlet.rms.saveStats(stage, Hero.shotCount, Hero.lives, Hero.power);
        // Drops the CharacterFactory instance here as well as in release.
        CharacterFactory.releaseInstance();

        // An IOException stops the block at the failing image, so every image after it in this
        // block stays null.
        try {
            backgroundImage = Image.createImage("/images/pickcharacter/BGnen.png");
            avatarSheet = Image.createImage("/images/pickcharacter/avatarbig.png");
            nameSheet = Image.createImage("/images/ingame/name.png");
            oldManNameImage = Image.createImage("/images/ingame/oldmanname.png");
            splinterAvatar = Image.createImage("/images/pickcharacter/avatarsplinter.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        screenState = 1;
        // Picks the story text by stage. Only stage 4 also sets a hint, and any other stage value
        // leaves the defaults.
        switch (stage) {
            case 1:
                storyText = "After discovering the April knows everything about Foot Clan , they were kidnapped and locked her in a building .  At the moment , the ninja gangsters torched New York city .  Ninja turtles need a quick hand to rescue April and evil than killing time .";
                break;
            case 2:
                storyText = "Congratulations you 've got a good start .  But do not be happy yet .  Foot Clan We still hiding somewhere around this city , very crowded . The children continue their quest to retake the peace for the people .";
                break;


            case 3:
                storyText = "Place where still steeped in violence and flames .  By the strength and determination of the Ninja Turtles warriors , kill the unjust . Justice will win it all!";
                break;


            case 4:
                storyText = "Master Splinter has been captured cheeky ninja flood .  Four Ninja Turtles cunghoang very startled and almost disoriented . Help the Ninja Turtles calm and try to rescue Master Splinter . Go to a car , overcome obstacles on the way to get rid of the blue monster chasing behind .  The main purpose is to master Splinter custody .";
                hintText = "Press 7 to repair , press 5 to speeding after eating the corresponding Item";
                break;

            case 5:
                storyText = "This is the basis of social group Black Foot Clan . Social base of black Ninja , where Lord Dregg lords . These are areas equipped with the most modern weapons , the forces most powerful gangsters . Find ways to keep him Splienter , fighting and destroying their bases , eradicate gangsters were stirred throughout the world in recent years .";
                break;

        }
        this.stage = stage;

        ((GameMidlet) holder).midlet.rms.loadData();

        // From stage 2 onward, a stored unlockFlag of 0 opens on the state-4 prompt instead of the
        // list. In this class only saveAndReturn sets the flag to 1.
        if (stage >= 2) {
            if (((GameMidlet) holder).midlet.rms.unlockFlag == 0) {
                screenState = 4;
            }
        }
    }

    /**
     * Returns to the list and persists unlockFlag = 1, so later screens skip the state-4 prompt.
     * It opens the store and reloads first, so the other five fields are written back with their
     * stored values.
     */
    public final void saveAndReturn() {
        screenState = 1;

        SaveStore rms1 = ((GameMidlet) holder).midlet.rms;
        try {
            rms1.open();
            rms1.loadData();
            rms1.unlockFlag = 1;
            rms1.save();
            // Closes only when a record store is actually held.
            if (rms1.getRecordStore() != null) {
                rms1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records value 1 in selectedChapter, merging it with a stored 2 into 3. For example, stored 0
     * or 1 writes 1, and stored 2 writes 3. With 1 stored, activateSelection no longer prompts for
     * character 2 but still sends character 3 to state 5.
     */
    public final void chooseFirstChapter() {
        screenState = 1;
        ((GameMidlet) holder).midlet.rms.loadData();

        if (((GameMidlet) holder).midlet.rms.selectedChapter == 2) {
            ((GameMidlet) holder).midlet.rms.saveChapter(3);
        } else {
            ((GameMidlet) holder).midlet.rms.saveChapter(1);
        }
    }

    /**
     * Returns to the list without touching the store. backToSelect does exactly the same.
     */
    public final void returnToSelect() {
        screenState = 1;
    }

    /**
     * Mirror of chooseFirstChapter for value 2: a stored 1 becomes 3, and otherwise 2 is written.
     * With 2 stored, character 3 opens directly and character 2 still gets state 6. With 3 stored,
     * neither character prompts.
     */
    public final void chooseSecondChapter() {
        screenState = 1;
        ((GameMidlet) holder).midlet.rms.loadData();

        if (((GameMidlet) holder).midlet.rms.selectedChapter == 1) {
            ((GameMidlet) holder).midlet.rms.saveChapter(3);
        } else {
            ((GameMidlet) holder).midlet.rms.saveChapter(2);
        }
    }

    public final void backToSelect() {
        screenState = 1;
    }

    public final void update() {
    }

    /**
     * Tiles the background, then draws only the current state's content. A screenState outside
     * 1..6 draws the background alone.
     */
    public final void paint(Graphics g) {
        // repeatNumX counts rows (from height) and repeatNumY counts columns (from width),
        // matching the loops below. Each gets one extra tile so partial tiles reach the edges; for
        // example, a 240-wide screen with a 100-wide tile needs 3 columns.
        int repeatNumX = height / backgroundImage.getHeight() + 1;
        int repeatNumY = width / backgroundImage.getWidth() + 1;

        for (int i = 0; i < repeatNumY; i++) {
            for (int j = 0; j < repeatNumX; j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j
                        * backgroundImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
            }
        }
        int speed;
        int strength;
        int power;
        switch (screenState) {
            case 1:

                // Fixed stat numbers for each character index, shown at the top right, 100 pixels
                // in from the right edge.
                if (selectedIndex == 0) {
                    strength = 2;
                    power = 2;
                    speed = 3;
                } else if (selectedIndex == 1) {
                    strength = 4;
                    power = 3;
                    speed = 2;
                } else if (selectedIndex == 2) {
                    strength = 3;
                    power = 4;
                    speed = 2;
                } else if (selectedIndex == 3) {
                    strength = 2;
                    power = 2;
                    speed = 4;
                } else {
                    strength = 31;
                    power = 31;
                    speed = 31;
                }
                PiPoDesigner.drawString(g, "Strength:" + strength, 0xFF000000, 0xFFFFFFFF, width - 100, 20);
                PiPoDesigner.drawString(g, "Power :" + power, 0xFF000000, 0xFFFFFFFF, width - 100, 40);
                PiPoDesigner.drawString(g, "Speed:" + speed, 0xFF000000, 0xFFFFFFFF, width - 100, 60);
                PiPoDesigner.drawString(g, "Games review :" + speed, 0xFF000000, 0xFFFFFFFF, width - 100, 80);




                // A 240-wide screen stacks the avatars in a column at x 15. The height minus 50
                // and four 44-pixel avatars is split into three gaps: height 320 gives space (320
                // - 50 - 176) / 3 = 31 and avatar tops at y 25, 100, 175 and 250.
                if (width == 240) {
                    int space = (this.height - 50 - (44 * 4)) / 3;
                    for (int i = 0; i < 4; i++) {
                        // The highlighted character uses the sheet's top row and the others use
                        // the row at y 44.
                        if (selectedIndex == i) {
                            g.drawRegion(avatarSheet, i * 47, 0, 47, 44, Sprite.TRANS_NONE, 15,
                                    25 + (space + 44) * i,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawRegion(avatarSheet, i * 47, 44, 47, 44, Sprite.TRANS_NONE, 15,
                                    25 + (space + 44) * i,
                                    Graphics.TOP | Graphics.LEFT);
                        }

                        // Each name label sits 5 pixels below its avatar's bottom edge.
                        g.drawRegion(nameSheet, i * 66, 0, 66, 12, Sprite.TRANS_NONE, 15,
                                25 + (space + 44) * i + 44 + 5,
                                Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Other widths lay the avatars out in one row at y 150. Width 320 gives space
                    // (320 - 40 - 176) / 3 = 34 and x positions 15, 93, 171 and 249.
                    int space = (this.width - 40 - (44 * 4)) / 3;
                    for (int i = 0; i < 4; i++) {
                        if (selectedIndex == i) {
                            g.drawRegion(avatarSheet, i * 47, 0, 47, 44, Sprite.TRANS_NONE,
                                    15 + (space + 44) * i,
                                    150,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawRegion(avatarSheet, i * 47, 44, 47, 44, Sprite.TRANS_NONE,
                                    15 + (space + 44) * i,
                                    150,
                                    Graphics.TOP | Graphics.LEFT);
                        }

                        // The label's y is the row top plus half the avatar sheet's height plus 5.
                        g.drawRegion(nameSheet, i * 66, 0, 66, 12, Sprite.TRANS_NONE,
                                15 + (space + 44) * i,
                                150 + avatarSheet.getHeight() / 2 + 5,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }


                break;

            // Story state: the chosen character at the left and the splinterAvatar image with its
            // name image at the right. The story text is drawn only on 240- or 320-wide screens.
            case 2:
                g.drawRegion(avatarSheet, selectedIndex * 47, 0, 47, 44, Sprite.TRANS_NONE, 20, 30, Graphics.LEFT | Graphics.TOP);
                g.drawRegion(nameSheet, selectedIndex * 66, 0, 66, 12, Sprite.TRANS_NONE, 20, 30 + 44 + 8, Graphics.LEFT | Graphics.TOP);

                g.drawImage(splinterAvatar, width - splinterAvatar.getWidth() - 20, 30, Graphics.LEFT | Graphics.TOP);
                g.drawImage(oldManNameImage, width - splinterAvatar.getWidth() - 10, 30 + 52, Graphics.LEFT | Graphics.TOP);
                if (width == 240) {
                    PiPoDesigner.drawString(g, storyText, 0xFF000000, 0xFFFFFFFF, 20, 100, 200);
                }

                if (width == 320) {
                    PiPoDesigner.drawString(g, storyText, 0xFF000000, 0xFFFFFFFF, 20, 100, 250);
                }
                break;

            // Same layout as the story state, but with hintText, which is set only for stage 4,
            // the only stage that reaches this state.
            case 3:
                g.drawRegion(avatarSheet, selectedIndex * 47, 0, 47, 44, Sprite.TRANS_NONE, 20, 30, Graphics.LEFT | Graphics.TOP);
                g.drawRegion(nameSheet, selectedIndex * 66, 0, 66, 12, Sprite.TRANS_NONE, 20, 30 + 44 + 8, Graphics.LEFT | Graphics.TOP);

                g.drawImage(splinterAvatar, width - splinterAvatar.getWidth() - 20, 30, Graphics.LEFT | Graphics.TOP);
                g.drawImage(oldManNameImage, width - splinterAvatar.getWidth() - 10, 30 + 52, Graphics.LEFT | Graphics.TOP);
                if (width == 240) {
                    PiPoDesigner.drawString(g, hintText, 0xFF000000, 0xFFFFFFFF, 20, 100, 200);
                }

                if (width == 320) {
                    PiPoDesigner.drawString(g, hintText, 0xFF000000, 0xFFFFFFFF, 20, 100, 250);
                }
                break;
            // Prompt states share one layout: "Yes (4)" at the bottom left and "No (6)" at the
            // bottom right, matching the key codes that keyPressed handles here. States 5 and 6
            // show identical text and differ only in the number sent on "yes".
            case 4:
                //draw the screen
                PiPoDesigner.drawString(g, "Yes (4)", 0xFF000000, 0xFFFFFFFF, 10, height - 20);
                PiPoDesigner.drawString(g, "No (6)", 0xFF000000, 0xFFFFFFFF, width - 60, height - 20);
                if (width == 240) {
                    PiPoDesigner.drawString(g, "To continue playing , you need to activate ( 15k ) .  Do you agree ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 200);
                }

                if (width == 320) {
                    PiPoDesigner.drawString(g, "To continue playing , you need to activate ( 15k ) .  Do you agree ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 250);
                }
                break;

            case 5:
                //draw the screen
                PiPoDesigner.drawString(g, "Yes (4)", 0xFF000000, 0xFFFFFFFF, 10, height - 20);
                PiPoDesigner.drawString(g, "No (6)", 0xFF000000, 0xFFFFFFFF, width - 60, height - 20);
                if (width == 240) {
                    PiPoDesigner.drawString(g, "You may want to explore this character ? Enable character ( 5k ) ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 200);
                }

                if (width == 320) {
                    PiPoDesigner.drawString(g, "You may want to explore this character ? Enable character ( 5k ) ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 250);
                }
                break;
            case 6:
                //draw the screen
                PiPoDesigner.drawString(g, "Yes (4)", 0xFF000000, 0xFFFFFFFF, 10, height - 20);
                PiPoDesigner.drawString(g, "No (6)", 0xFF000000, 0xFFFFFFFF, width - 60, height - 20);
                if (width == 240) {
                    PiPoDesigner.drawString(g, "You may want to explore this character ? Enable character ( 5k ) ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 200);
                }

                if (width == 320) {
                    PiPoDesigner.drawString(g, "You may want to explore this character ? Enable character ( 5k ) ?", 0xFF000000, 0xFFFFFFFF, 20, 100, 250);
                }
                break;
        }
    }

    /**
     * Clears every image reference and drops the CharacterFactory instance. paint must not run
     * after this, since it uses the images without checks.
     */
    public final void release() {
        backgroundImage = null;
        avatarSheet = null;
        nameSheet = null;
        oldManNameImage = null;
        splinterAvatar = null;
        CharacterFactory.releaseInstance();

    }

    /**
     * Only acts in the list state, stepping back and wrapping from 0 to 3. selectPrevious behaves
     * identically.
     */
    public final void moveLeft() {
        if (screenState == 1) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 3;
            }
        }
    }

    /**
     * Only acts in the list state, stepping forward and wrapping from 3 to 0. selectNext behaves
     * identically.
     */
    public final void moveRight() {
        if (screenState == 1) {
            selectedIndex++;
            if (selectedIndex >= 4) {
                selectedIndex = 0;
            }
        }
    }

    public final void selectNext() {
        if (screenState == 1) {
            selectedIndex++;
            if (selectedIndex >= 4) {
                selectedIndex = 0;
            }
        }
    }

    public final void selectPrevious() {
        if (screenState == 1) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 3;
            }
        }
    }

    /**
     * Confirms the current state: list to story or prompt, story to hint or loading, and hint to
     * loading. Prompt states ignore it.
     */
    public final void activateSelection() {
        switch (screenState) {
            case 1:
                // State 2 is the default, and the checks below replace it for characters 2 and 3
                // by stored selectedChapter. A value of 0 prompts both (2 goes to state 6, 3 to
                // state 5), 1 prompts only character 3, 2 prompts only character 2, and any other
                // value, such as 3, prompts neither. Characters 0 and 1 always reach the story.
                screenState = 2;
                ((GameMidlet) holder).midlet.rms.loadData();
                int val;
                if ((val = ((GameMidlet) holder).midlet.rms.selectedChapter) == 0) {
                    if (selectedIndex == 2) {
                        screenState = 6;
                    } else if (selectedIndex == 3) {
                        screenState = 5;
                    }
                }

                if (selectedIndex == 3 && val == 1) {
                    screenState = 5;
                }
                if (selectedIndex == 2 && val == 2) {
                    screenState = 6;
                }
                break;
            case 2:
                // A stage with a hint shows state 3 first. Otherwise LoadingScreen is attached
                // straight from the story.
                if (hintText == null) {
                    holder.attach(new LoadingScreen(holder, selectedIndex, stage));
                } else {
                    screenState = 3;
                }
                break;

            case 3:
                holder.attach(new LoadingScreen(holder, selectedIndex, stage));
                break;
        }



    }

    /**
     * Left soft key means "yes" on the prompts. Each prompt passes its own number to
     * navigator.send: 1, 3 or 2.
     */
    public final void leftSoftKey() {
        switch (screenState) {
            case 4:
                ((GameMidlet) holder).navigator.send(1, this);
                break;
            case 5:
                ((GameMidlet) holder).navigator.send(3, this);
                break;
            case 6:
                ((GameMidlet) holder).navigator.send(2, this);
                break;
        }
    }

    /**
     * "No" on the prompts. Declining the state-4 activation leaves for MenuScreen, while declining
     * a character prompt returns to the list so another character can be picked.
     */
    public final void rightSoftKey() {
        switch (screenState) {
            case 4:
                holder.attach(new MenuScreen(holder));
                break;
            case 5:
                this.screenState = 1;
                break;
            case 6:
                this.screenState = 1;
                break;
        }
    }

    /**
     * Key codes are the MIDP Canvas digit codes: 50 is '2', 52 is '4', 53 is '5', 54 is '6' and 56
     * is '8'. In prompt states 4 to 6, keys 4 and 6 mirror the left and right soft keys, and every
     * other key is ignored.
     */
    public final void keyPressed(int keyCode) {
        switch (screenState) {
            case 4:
                switch (keyCode) {

                    case 52:
                        ((GameMidlet) holder).navigator.send(1, this);
                        break;
                    case 54:
                        holder.attach(new MenuScreen(holder));
                        break;
                }
                break;
            case 5:
                switch (keyCode) {

                    case 52:
                        ((GameMidlet) holder).navigator.send(3, this);
                        break;
                    case 54:
                        this.screenState = 1;
                        break;
                }
                break;
            case 6:
                switch (keyCode) {

                    case 52:
                        ((GameMidlet) holder).navigator.send(2, this);
                        break;
                    case 54:
                        this.screenState = 1;
                        break;
                }
                break;
            // Outside the prompts, keys 4 and 2 step back and keys 6 and 8 step forward, but only
            // in the list state. Key 5 repeats activateSelection's transitions.
            default:
                switch (keyCode) {
                    case 52:
                        if (this.screenState == 1) {
                            this.selectedIndex--;
                            if (this.selectedIndex < 0) {
                                this.selectedIndex = 3;
                            }
                        }
                        break;
                    case 50:
                        if (this.screenState == 1) {
                            this.selectedIndex--;
                            if (this.selectedIndex < 0) {
                                this.selectedIndex = 3;
                            }
                        }
                        break;

                    case 56:
                        if (this.screenState == 1) {
                            this.selectedIndex++;
                            if (this.selectedIndex >= 4) {
                                this.selectedIndex = 0;
                            }
                        }
                        break;

                    case 54:
                        if (this.screenState == 1) {
                            this.selectedIndex++;
                            if (this.selectedIndex >= 4) {
                                this.selectedIndex = 0;
                            }
                        }
                        break;

                    case 53:
                        switch (screenState) {
                            case 1:
                                ((GameMidlet) holder).midlet.rms.loadData();
                                this.screenState = 2;
                                int val;
                                if ((val = ((GameMidlet) holder).midlet.rms.selectedChapter) == 0) {
                                    if (selectedIndex == 2) {
                                        this.screenState = 6;
                                    } else if (selectedIndex == 3) {
                                        this.screenState = 5;
                                    }
                                }

                                if (selectedIndex == 3 && val == 1) {
                                    screenState = 5;
                                }

                                if (selectedIndex == 2 && val == 2) {
                                    screenState = 6;
                                }
                                break;
                            case 2:
                                if (hintText == null) {
                                    holder.attach(new LoadingScreen(holder, selectedIndex, stage));
                                } else {
                                    screenState = 3;
                                }
                                break;
                            case 3:
                                holder.attach(new LoadingScreen(holder, selectedIndex, stage));
                                break;

                        }
                        break;
                }
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void onEnter() {
    }

    public final void onExit() {
    }

    public final void onPointerPressed() {
    }

    public final void onPointerReleased() {
    }

    public final void onUpdate() {
    }
}

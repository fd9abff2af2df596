/*
 * Checks which purchase prompt CharacterSelectScreen opens in, read from its private screenState.
 * Each case writes the save record directly and re-enters through the menu's Continue. The save
 * arguments are chapter, selectedChapter (the set of characters bought), unlockFlag (the
 * activation) and power. After each declined purchase the store is reread to show nothing was
 * written.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The activation and character purchases: where they are asked for, and the unpaid answer. */
public class PurchaseTest {

    static GameMidlet game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.waitFor(SoundOptionScreen.class);
    }

    @Test
    public void activationIsAskedFromChapterTwoUntilBought() throws Exception {
        // Chapter 1 without the activation opens in state 1; chapters 2 to 5 open in the
        // activation prompt, state 4; chapter 2 with the flag set is back to 1.
        Phone.save(game, 1, 0, 0, 100);
        assertEquals(1, Phone.state(Phone.continueGame(game)));
        for (int chapter = 2; chapter <= 5; chapter++) {
            Phone.save(game, chapter, 0, 0, 100);
            assertEquals("chapter " + chapter, 4, Phone.state(Phone.continueGame(game)));
        }
        Phone.save(game, 2, 0, 1, 100);
        assertEquals(1, Phone.state(Phone.continueGame(game)));
    }

    @Test
    public void unpaidActivationSmsGoesBackToTheMenuAndUnlocksNothing() throws Exception {
        Phone.save(game, 2, 0, 0, 100);
        Phone.continueGame(game);
        // '4' on the activation prompt returns to the menu.
        Phone.press('4');
        Phone.waitFor(MenuScreen.class);
        assertEquals(0, Phone.load().unlockFlag);
    }

    /** Leonardo and Michelangelo are free; Raphael (2) and Donatello (3) each need their SMS. */
    @Test
    public void eachPurchaseStateUnlocksItsCharacters() throws Exception {
        // prompt state per selectedChapter (0 none, 1 Raphael, 2 Donatello, 3 both) and character
        int[][] expected = {{2, 2, 6, 5}, {2, 2, 2, 5}, {2, 2, 6, 2}, {2, 2, 2, 2}};
        // The save is rewritten and the screen entered fresh for every pair, so no choice carries
        // over; e.g. bought 1, character 3 must give expected[1][3], state 5.
        for (int bought = 0; bought < 4; bought++) {
            for (int character = 0; character < 4; character++) {
                Phone.save(game, 1, bought, 0, 100);
                CharacterSelectScreen select = Phone.continueGame(game);
                for (int i = 0; i < character; i++) {
                    Phone.press('6');
                }
                Phone.press('5');
                assertEquals("bought " + bought + ", character " + character,
                    expected[bought][character], Phone.state(select));
            }
        }
    }

    @Test
    public void unpaidCharacterSmsGoesBackToTheListAndUnlocksNothing() throws Exception {
        Phone.save(game, 1, 0, 0, 100);
        CharacterSelectScreen select = Phone.continueGame(game);
        // Two '6' presses select character 2 and '5' opens its prompt; soft-left is the unpaid
        // answer.
        Phone.press('6');
        Phone.press('6');
        Phone.press('5');
        Phone.press(Phone.SOFT_LEFT);
        Thread.sleep(300);
        assertEquals(1, Phone.state(select));
        assertEquals(0, Phone.load().selectedChapter);
    }
}

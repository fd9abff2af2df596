/*
 * Walks one running game through the sound choice, story, menu, help, new game, character pick,
 * pause and resume, continue, game over and exit. Tests run in name order and each starts on the
 * screen the previous one left. Saves are written straight into the store between steps, so New
 * Game and Continue can be told apart by the chapter and power they leave behind.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Hero;

/** The jobs from the game's start to its exit, in the order a user meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    static GameMidlet game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
    }

    @Test
    public void a_key4OnTheSoundScreenTurnsSoundOffAndShowsTheStory() throws Exception {
        Phone.waitFor(SoundOptionScreen.class);
        // Sound starts on; the '4' key must turn it off as it moves on to the story.
        assertTrue(game.soundEnabled);
        Phone.press('4');
        Phone.waitFor(StoryScreen.class);
        assertFalse(game.soundEnabled);
    }

    @Test
    public void b_key5SkipsTheStoryAndTheLoaderOpensTheMenu() throws Exception {
        Phone.press('5');
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void c_helpShowsItsTextAndAKeyGoesBackToTheMenu() throws Exception {
        // Two steps right of the option the menu opens on, then FIRE, is help.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitFor(TextScreen.class);
        Phone.press('5');
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void d_newGameStartsChapterOneWithFreshStats() throws Exception {
        // Chapter 4 and power 80 are saved first, so finding chapter 1 and 100 afterwards shows
        // New Game reset them; Hero.power is static and is checked too.
        Phone.save(game, 4, 0, 0, 80);
        Phone.press('6');
        Phone.press('5');
        CharacterSelectScreen select = Phone.waitFor(CharacterSelectScreen.class);
        assertEquals(1, Phone.state(select));
        SaveStore rms = Phone.load();
        assertEquals(1, rms.chapter);
        assertEquals(100, rms.bestTime);
        assertEquals(100, Hero.power);
    }

    @Test
    public void e_pickingMichelangeloShowsTheChapterStoryThenPlaysTheChapter() throws Exception {
        CharacterSelectScreen select = Phone.waitFor(CharacterSelectScreen.class);
        Phone.press('6');
        Phone.press('5');
        // One '6' selects the second character and '5' gives state 2, the chapter story; the next
        // '5' starts play with GameTimer.mode 1.
        assertEquals(2, Phone.state(select));
        Phone.press('5');
        Object chapter = Phone.waitFor(GameTimer.class);
        assertEquals(1, GameTimer.mode);
        // a pause and resume keep the chapter in play
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(200);
        assertSame(game, Phone.display().getCurrent());
        assertSame(chapter, Phone.screen());
    }

    @Test
    public void f_continueResumesTheSavedChapterAndStats() throws Exception {
        // Chapter 3, unlock flag 1 and power 80 must come back as stage 3, state 1 and Hero.power
        // 80.
        Phone.save(game, 3, 0, 1, 80);
        CharacterSelectScreen select = Phone.continueGame(game);
        assertEquals(3, ((Integer) Phone.get(select, CharacterSelectScreen.class, "stage")).intValue());
        assertEquals(1, Phone.state(select));
        assertEquals(80, Hero.power);
    }

    @Test
    public void g_gameOverGoesBackToTheMenu() throws Exception {
        // Attached directly instead of by losing a fight.
        game.attach(new GameOverScreen(game));
        Phone.waitFor(GameOverScreen.class);
        Phone.press('5');
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void h_exitEndsTheGame() throws Exception {
        // One step left from the menu option left by g_, then FIRE, must leave MyMidlet no longer
        // the running MIDlet.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertFalse(MIDletBridge.getMIDletAccess().midlet instanceof MyMidlet);
    }
}

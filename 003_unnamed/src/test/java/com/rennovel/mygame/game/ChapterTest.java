/*
 * Drives one running game with simulated keypresses from the sound screen to the main menu, then
 * into chapters. Each test checks which stage class a chapter opens on, and that holding the right
 * key moves the hero. Tests run in name order and share the game, so a_ starts from the menu left
 * by start(). b_ rewrites the save before each chapter and re-enters through Continue. play() is
 * the shared tail for both: it picks a character, reads the GameTimer's private stage and walks
 * the hero.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CaveLevel;
import unnamed.Hero;
import unnamed.LevelTwoScene;
import unnamed.OpeningStage;
import unnamed.StageOneScene;
import unnamed.TiledStage;

/** Each beat-'em-up chapter from the game's start into play: the hero walks as keys are held. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterTest {

    static GameMidlet game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        // Each key is sent only once the expected screen is showing, so a press is not taken by
        // the screen before it.
        Phone.waitFor(SoundOptionScreen.class);
        Phone.press('4');
        Phone.waitFor(StoryScreen.class);
        Phone.press('5');
        Phone.waitFor(MenuScreen.class);
    }

    /** Picks the first character, skips the story, and walks right for a while in the chapter. */
    static TiledStage play() throws Exception {
        Phone.press('5');
        Phone.press('5');
        GameTimer screen = Phone.waitFor(GameTimer.class);
        TiledStage stage = (TiledStage) Phone.get(screen, GameTimer.class, "stage");
        Hero hero = stage.getPlayer();
        Thread.sleep(1000);
        int x = hero.getX();
        Phone.display().keyPressed('6');
        Thread.sleep(1000);
        Phone.display().keyReleased('6');
        // The one-second hold must carry the hero more than 20 px right; from x 40 it must end
        // past 60.
        assertTrue("hero walks right from " + x + " to " + hero.getX(), hero.getX() > x + 20);
        return stage;
    }

    @Test
    public void a_chapterOneIsFreeFromNewGame() throws Exception {
        Phone.press('6');
        Phone.press('5');
        Phone.waitFor(CharacterSelectScreen.class);
        assertTrue(play() instanceof StageOneScene);
    }

    @Test
    public void b_chaptersTwoThreeAndFiveBehindTheActivation() throws Exception {
        // Parallel arrays: index i pairs chapter 2 with OpeningStage, 3 with LevelTwoScene and 5
        // with CaveLevel.
        int[] chapters = {2, 3, 5};
        Class[] firstStages = {OpeningStage.class, LevelTwoScene.class, CaveLevel.class};
        for (int i = 0; i < chapters.length; i++) {
            // The save sets unlock flag 1, the activation the test name refers to, with selected
            // chapter 0 and power 100.
            Phone.save(game, chapters[i], 0, 1, 100);
            Phone.continueGame(game);
            assertTrue(firstStages[i].isInstance(play()));
        }
    }
}

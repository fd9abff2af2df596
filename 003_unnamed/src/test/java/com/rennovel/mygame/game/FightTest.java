/*
 * Exercises combat rules by building stages through CharacterFactory and wrapping each in a
 * GameTimer that the test steps itself. Each frame calls update, paints onto an off-screen 240x320
 * image and sleeps 50 ms. Tests read the stage inside a screen by reflection and place the hero
 * and enemies directly. They damage enemies through takeDamage instead of fighting them. No method
 * order is fixed and each test builds its own GameTimer, but all share the one started game. The
 * boss test attaches a GameOverScreen after each chapter so the next starts from a known screen.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Boss;
import unnamed.BossLevel;
import unnamed.BossStage;
import unnamed.BossStage2;
import unnamed.BossStage3;
import unnamed.Enemy;
import unnamed.EnemyController;
import unnamed.EnemyUnit;
import unnamed.Hero;
import unnamed.RangedEnemy;
import unnamed.ShooterEnemy;
import unnamed.StageTwoScene;
import unnamed.TiledStage;

/** The rules the fights rest on, run frame by frame through GameTimer as the game runs them. */
public class FightTest {

    static GameMidlet game;
    static Image SCREEN;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        SCREEN = Image.createImage(240, 320);
    }

    static TiledStage chapter(int chapter) throws Exception {
        // mode is static and is changed elsewhere (StartTest sees 1 after a pick), so it is reset
        // before every stage is built.
        GameTimer.mode = 0;
        return CharacterFactory.getInstance().createEnemy(0, chapter, 240, 320);
    }

    /** Chapter 1's first stage in play, the hero landed. */
    static GameTimer chapterOne() throws Exception {
        GameTimer screen = new GameTimer(game, chapter(1), 1);
        // About a second of frames before the test acts, per the comment above.
        run(screen, 20);
        return screen;
    }

    /** Runs n game frames at the game's pace. */
    static void run(GameTimer screen, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            screen.update();
            // Painting each frame as well runs the drawing code the real loop runs.
            screen.paint(SCREEN.getGraphics());
            Thread.sleep(50);
        }
    }

    static TiledStage stage(GameTimer screen) throws Exception {
        return (TiledStage) Phone.get(screen, GameTimer.class, "stage");
    }

    /** Kills the enemies one by one, the nearest wave's first, as a player meets them. */
    static void killAll(GameTimer screen, TiledStage stage) throws Exception {
        // getEnemies is read once but checked again each pass, so the loop ends only when the
        // stage has emptied that Vector.
        Vector enemies = stage.getEnemies();
        while (!enemies.isEmpty()) {
            Enemy first = (Enemy) enemies.elementAt(0);
            // Picks the smallest getDepth; with depths 3, 1, 2 the enemy at depth 1 dies first.
            for (int i = 1; i < enemies.size(); i++) {
                if (((Enemy) enemies.elementAt(i)).getDepth() < first.getDepth()) {
                    first = (Enemy) enemies.elementAt(i);
                }
            }
            first.takeDamage(1000, stage);
            // The 12 frames let the dead enemy leave the Vector; one still there would be picked
            // again on the next pass.
            run(screen, 12);
        }
    }

    @Test
    public void theComboHitsAnEnemyInReachAndASwingOutOfReachMisses() throws Exception {
        GameTimer screen = chapterOne();
        TiledStage stage = stage(screen);
        Hero hero = stage.getPlayer();
        Enemy enemy = (Enemy) stage.getEnemies().elementAt(0);
        // The enemy stands 30 px ahead of the hero, who faces it.
        enemy.setPosition(hero.getX() + 30, hero.getY());
        hero.setFacingRight(true);
        screen.fire();
        // Runs at most 60 frames after the fire key, stopping at the first frame the enemy's
        // health drops.
        for (int i = 0; i < 60 && enemy.getHealth() == enemy.getMaxHealth(); i++) {
            run(screen, 1);
        }
        screen.releaseFire();
        assertTrue("hit for the hero's attack power", enemy.getMaxHealth() - enemy.getHealth() >= 10);

        RangedEnemy striker = (RangedEnemy) stage.getEnemies().elementAt(1);
        // 500 px away the ranged enemy's collideWith must leave the hero's health unchanged.
        striker.setPosition(hero.getX() + 500, hero.getY());
        int health = hero.getHealth();
        striker.collideWith(hero, stage);
        assertEquals(health, hero.getHealth());
    }

    @Test
    public void aDeadEnemyLeavesTheStageAndAClearedWaveOpensTheWay() throws Exception {
        GameTimer screen = chapterOne();
        TiledStage stage = stage(screen);
        Hero hero = stage.getPlayer();
        // The hero's right edge is put at x 397, so a 5 px step right would take it to 402.
        hero.setPosition(397 - hero.getSpriteWidth(), hero.getY());
        assertFalse("the first wave bars the way", stage.canMove(5, 0));
        Enemy enemy = (Enemy) stage.getEnemies().elementAt(0);
        enemy.takeDamage(1000, stage);
        // Right after lethal damage the enemy is in state 9 but still listed; the following 15
        // frames remove it.
        assertEquals(9, enemy.getState());
        run(screen, 15);
        assertFalse(stage.getEnemies().contains(enemy));
        killAll(screen, stage);
        assertTrue(stage.canMove(5, 0));
    }

    @Test
    public void aWonSubStageHandsOnToTheNext() throws Exception {
        GameTimer screen = chapterOne();
        TiledStage stage = stage(screen);
        killAll(screen, stage);
        // With every enemy gone, one frame at x 1100 swaps the screen's stage to StageTwoScene.
        stage.getPlayer().setPosition(1100, stage.getPlayer().getY());
        run(screen, 1);
        assertTrue(stage(screen) instanceof StageTwoScene);
    }

    @Test
    public void eachBossDeathFinishesItsChapter() throws Exception {
        int[] chapters = {1, 2, 3, 5};
        for (int c = 0; c < chapters.length; c++) {
            Hero hero = chapter(chapters[c]).getPlayer();
            TiledStage stage;
            switch (chapters[c]) {
                // Each case builds that chapter's boss stage around the hero of the chapter's
                // first stage and places the hero there; chapter 2 uses BossStage3, chapter 3
                // BossStage2, and chapter 5 falls to the default BossStage.
                case 1: stage = new BossLevel(hero, 240, 320, 220); hero.setPosition(2010, 150); break;
                case 2: stage = new BossStage3(hero, 240, 320, 0); hero.setPosition(200, 216); break;
                case 3: stage = new BossStage2(hero, 240, 320, 0); hero.setPosition(1760, 150); break;
                default: stage = new BossStage(hero, 240, 320, 0); hero.setPosition(2120, 200); break;
            }
            GameTimer screen = new GameTimer(game, stage, chapters[c]);
            run(screen, 2);
            // Each boss stage must report isFinished after only two frames.
            assertTrue(stage.isFinished());
            Enemy boss = null;
            for (int i = 0; i < stage.getEnemies().size(); i++) {
                Object e = stage.getEnemies().elementAt(i);
                // Keeps the last enemy of any of the four boss types; if none is found, boss stays
                // null and takeDamage throws, failing the test.
                if (e instanceof Boss || e instanceof EnemyUnit || e instanceof ShooterEnemy || e instanceof EnemyController) {
                    boss = (Enemy) e;
                }
            }
            boss.takeDamage(5000, stage);
            // Up to 150 frames, stopping once the stage's player is cleared.
            for (int i = 0; i < 150 && stage.getPlayer() != null; i++) {
                run(screen, 1);
            }
            // Chapter 5 is the last and returns to the main menu; the others open the character
            // screen with stage set to the next chapter.
            if (chapters[c] == 5) {
                Phone.waitFor(MenuScreen.class);
            } else {
                CharacterSelectScreen next = Phone.waitFor(CharacterSelectScreen.class);
                assertEquals(chapters[c] + 1, ((Integer) Phone.get(next, CharacterSelectScreen.class, "stage")).intValue());
            }
            // Puts the game on a known screen before the next chapter's stage is built.
            game.attach(new GameOverScreen(game));
            Phone.waitFor(GameOverScreen.class);
        }
    }

    @Test
    public void theHerosDeathEndsInGameOver() throws Exception {
        TiledStage stage = chapter(2);
        GameTimer screen = new GameTimer(game, stage, 2);
        run(screen, 2);
        // Far more damage than any health the hero could have; one frame later the game must
        // switch to game over.
        stage.getPlayer().takeDamage(10000, stage);
        run(screen, 1);
        Phone.waitFor(GameOverScreen.class);
    }
}

/*
 * Each test builds a fresh TestScreen2 on the MIDlet that boot starts once, then calls the
 * screen's collision, update and level methods itself and checks score, lives, phase and the
 * player's priority. The loop never runs this screen, so every step happens exactly when the test
 * calls it. A copy of the sea's fishes lets only() stage one fish at a time and still pick others
 * later. The last two tests check the stores behind the high-score table and the saved progress,
 * each under its own record-store name.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/**
 * The rules the jobs rest on, on a game screen of the running MIDlet that the loop does not
 * drive (the loop stays on the menu).
 */
public class RulesTest {

    /**
     * Shared by every test and started once in boot; each test's screen is built on its testGame.
     */
    static MyMidlet midlet;
    TestScreen2 game;
    Vector fishes;

    @BeforeClass
    public static void boot() {
        midlet = start();
        on(Menu.class);
    }

    @Before
    public void newGame() throws Exception {
        // A new screen per test means fish, player and screen score from one test do not carry
        // into the next.
        game = new TestScreen2(midlet.testGame, false, true);
        // only() empties game.vtFish, so this copy keeps every fish at hand for later calls in the
        // same test.
        fishes = (Vector) game.vtFish.clone();
        MyMidlet.ableSound = false;
    }

    /** Leaves one fish of the given priority in the sea, on top of the player. */
    Fish only(int priority) {
        Fish fish = null;
        // The loop has no bound: a NORMAL fish of that priority must be in the copy, or elementAt
        // throws.
        for (int i = 0; fish == null; i++) {
            Fish f = (Fish) fishes.elementAt(i);
            fish = f.priority == priority && f.special == TestScreen2.NORMAL ? f : null;
        }
        game.vtFish.removeAllElements();
        game.vtFish.addElement(fish);
        // The position fields and the sprite are both set to the player's sprite position, so the
        // two agree.
        fish.positionX = game.myFish.sprite.getX();
        fish.positionY = game.myFish.sprite.getY();
        fish.sprite.setPosition(game.myFish.sprite.getX(), game.myFish.sprite.getY());
        return fish;
    }

    @Test
    public void smallerFishIsEatenAndABiggerOneEatsTheUnprotectedPlayer() throws Exception {
        // A priority 1 fish is eaten, and 5 points are added to both the screen score and
        // MyMidlet.scoreLocal.
        Fish red = only(1);
        game.checkCollisionMyFish();
        assertFalse(red.able);
        assertEquals(5, game.score);
        assertEquals(5, MyMidlet.scoreLocal);

        Fish blowfish = only(5);
        game.checkCollisionMyFish();
        // The first check leaves 3 lives because a fresh player is not yet NORMAL; once it is set
        // to NORMAL, the priority 5 fish takes one life and survives.
        assertEquals("protected after a respawn", 3, MyMidlet.life);
        game.myFish.status = MyFish.NORMAL;
        game.checkCollisionMyFish();
        assertEquals(2, MyMidlet.life);
        assertFalse(game.myFish.able);
        assertTrue(blowfish.able);

        // Checks fish against fish: with the blowfish put back on the gold fish, priority 5 eats
        // priority 3.
        Fish gold = only(3);
        game.vtFish.addElement(blowfish);
        blowfish.sprite.setPosition(gold.sprite.getX(), gold.sprite.getY());
        game.checkCollisionFish();
        assertFalse(gold.able);
        assertTrue(blowfish.able);
    }

    @Test
    public void lastLifeLostOpensTheLivesOffer() {
        only(5);
        game.myFish.status = MyFish.NORMAL;
        MyMidlet.life = 1;
        // update runs the collision itself: the last life drops to 0, and phase 7 is the lives
        // offer that the other tests wait for.
        game.update();
        assertEquals(0, MyMidlet.life);
        assertEquals(7, phase(game));
    }

    @Test
    public void clamBitesOnlyAsItCloses() throws Exception {
        Trai clam = new Trai();
        ((Vector) get(game, "vtTrai")).addElement(clam);
        clam.spritengoc.setPosition(game.myFish.sprite.getX(), game.myFish.sprite.getY());
        // With frame 2 and t set to now, nothing bites; moving t back 1900 ms makes the same check
        // cost a life, 3 to 2.
        clam.spiteTrai.setFrame(2);
        clam.t = System.currentTimeMillis();
        game.checkCollisionWithtrai();
        assertEquals(3, MyMidlet.life);
        clam.t -= 1900;
        game.checkCollisionWithtrai();
        assertEquals(2, MyMidlet.life);
    }

    @Test
    public void levelGoalGrowsThePlayerThenAdvances() throws Exception {
        // Scores of 101 and 201 grow the player to priority 4, then 6. A score of 300 moves to
        // level 2 with phase 2, and priority goes back to 2.
        game.score = 101;
        game.nextLevel();
        assertEquals(4, game.myFish.priority);
        game.score = 201;
        game.nextLevel();
        assertEquals(6, game.myFish.priority);
        game.score = 300;
        game.nextLevel();
        assertEquals(2, MyMidlet.level);
        assertEquals(2, phase(game));
        assertEquals(2, game.myFish.priority);
        // level 5 runs on its clock, whatever the score
        MyMidlet.level = 5;
        game.nextLevel();
        assertEquals(5, MyMidlet.level);
    }

    @Test
    public void level3NeedsTheActivationAndLevel7EndsTheGame() throws Exception {
        // With activation 0, going from level 2 to 3 opens phase 5, the activation offer; with
        // activation 1 it reaches phase 2. Level 7 with 500 points ends in phase 4.
        midlet.act.updateInfo(0, 0);
        MyMidlet.level = 2;
        game.score = 300;
        game.nextLevel();
        assertEquals(5, phase(game));

        midlet.act.updateInfo(1, 0);
        MyMidlet.level = 2;
        game.nextLevel();
        assertEquals(2, phase(game));

        MyMidlet.level = 7;
        game.score = 500;
        game.nextLevel();
        assertEquals(4, phase(game));
    }

    @Test
    public void scoreTableKeepsTheFiveBestInDescendingOrder() {
        // Six scores go in; a second instance reads back the five best, 300 down to 50, so 10 is
        // dropped and p4, with 300, comes first.
        UserInfoRMS table = new UserInfoRMS("rulesScores");
        table.loadInfo();
        int[] scores = {50, 200, 120, 10, 300, 80};
        for (int i = 0; i < scores.length; i++) {
            table.updateInfo("p" + i, scores[i]);
        }
        UserInfoRMS read = new UserInfoRMS("rulesScores");
        read.loadInfo();
        int[] best = {300, 200, 120, 80, 50};
        for (int i = 0; i < 5; i++) {
            assertEquals(best[i], read.getInfoScore(i));
        }
        assertEquals("p4", read.getInfoUserName(0));
    }

    @Test
    public void savedProgressReadsBackAndStartsAtLevel1() {
        // A new store starts at level 1 with 3 lives; updateInfo(750, 3, 2) reads back as score,
        // level and life.
        Level fresh = new Level("rulesLevel");
        fresh.loadInfo();
        assertEquals(1, fresh.getLevel());
        assertEquals(3, fresh.getLife());
        fresh.updateInfo(750, 3, 2);
        Level read = new Level("rulesLevel");
        read.loadInfo();
        assertEquals(750, read.getInfoScore());
        assertEquals(3, read.getLevel());
        assertEquals(2, read.getLife());
    }
}

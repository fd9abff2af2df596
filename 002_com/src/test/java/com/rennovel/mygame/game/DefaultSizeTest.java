package com.rennovel.mygame.game;

import static com.rennovel.mygame.game.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One session on MicroEmulator's default 176x220 screen (TestScreen2), job after job. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefaultSizeTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        // start polls until a TestGame is shown, and waitState then allows about 6 seconds (300
        // polls of 20 ms) for the begin menu.
        start(MyMidlet.class.getName());
        waitState(StaticValues.VIEWBEGINMENU);
        assertTrue(game.getCurrentScreen() instanceof TestScreen2);
    }

    @Test
    public void t0LargestScoreIsTheBestNotTheNewest() {
        UserInfoRMS scores = new UserInfoRMS("Scores");
        scores.loadInfo();
        scores.updateInfo("A", 300);
        scores.updateInfo("B", 100);
        scores.loadInfo();
        assertEquals(300, scores.getLargestScore());
    }

    @Test
    public void t1PlayWithHintPauseWinAndTimeLimit() throws Exception {
        key(FIRE); // "Bắt đầu"
        waitState(StaticValues.PLAY);
        int time = screenInt("time");
        key(SOFT_LEFT); // hint
        assertEquals(1, screenInt("showHint"));
        // Time is read before the hint; the test checks a drop of at least 10, not exactly 10,
        // because the clock keeps running.
        assertTrue(time - screenInt("time") >= 10); // a hint costs 10 time units
        key(SOFT_RIGHT); // pause: play menu with "Tiếp tục" chosen
        waitState(StaticValues.VIEWPLAYMENU);
        key(FIRE);
        waitState(StaticValues.PLAY);
        // winLevel joins offered pairs until the state leaves PLAY, then waits for WIN.
        winLevel();
        int score = screenInt("score");
        assertEquals(360, score); // 36 pairs of 10 before half time
        key(FIRE);
        waitState(StaticValues.PLAY);
        assertEquals(2, screenInt("level"));
        // A fresh LevelInfoRMS shows that reaching level 2 saved both the level and the score.
        LevelInfoRMS saved = new LevelInfoRMS("LevelInfo");
        saved.loadInfo();
        assertEquals(2, saved.getLevel());
        assertEquals(score, saved.getScore());
        key(SOFT_LEFT, 11); // every hint costs 10 of the 210 time units
        // screenInt reads the boolean halfTimeReached as 1 or 0; the loop waits up to about 3
        // seconds for it.
        for (int i = 0; i < 300 && screenInt("halfTimeReached") == 0; i++) {
            Thread.sleep(10);
        }
        matchPair();
        assertEquals(score + 5, screenInt("score")); // after half time a pair is worth 5
        // Eleven hints cost 110 and these ten cost 100 more, 210 in all, so the clock runs out and
        // the game reaches LOSE.
        key(SOFT_LEFT, 10);
        waitState(StaticValues.LOSE);
    }

    @Test
    public void t2EnterNameForHighScore() throws Exception {
        // The score is read while the lost game's screen is current, before FIRE moves on to name
        // entry.
        int score = screenInt("score");
        key(FIRE); // the lost game's score is the best so far
        waitState(StaticValues.WRITENAME);
        submitName("ANNA");
        waitState(StaticValues.VIEWBEGINMENU);
        // After the name form, the display needs up to about 2 seconds to show the game canvas
        // again.
        for (int i = 0; i < 100 && display.getCurrent() != game; i++) {
            Thread.sleep(20);
        }
        assertSame(game, display.getCurrent());
        LevelInfoRMS saved = new LevelInfoRMS("LevelInfo");
        saved.loadInfo();
        assertEquals(1, saved.getLevel()); // a lost game starts over
        game.userInfo.loadInfo();
        assertEquals("ANNA", game.userInfo.getUserName(0));
        assertEquals(score, game.userInfo.getScore(0));
    }

    @Test
    public void t3ViewHighScores() throws Exception {
        menu(StaticValues.BEGINHIGHSCORE);
        waitState(StaticValues.VIEWHIGHSCOREBEGINMENU);
        // 365 is the 360 won on level 1 plus the 5 for the pair after half time, the total saved
        // under ANNA.
        assertEquals(365, game.userInfo.getLargestScore());
        key(FIRE);
        waitState(StaticValues.VIEWBEGINMENU);
    }

    @Test
    public void t4SoundOnAndOff() throws Exception {
        menu(StaticValues.BEGINOPTION);
        waitState(StaticValues.VIEWOPTIONBEGINMENU);
        menu(StaticValues.OPTIONBEGINSOUND);
        // Choosing the same entry twice flips the flag on and then off again.
        assertTrue(game.isIsSound());
        menu(StaticValues.OPTIONBEGINSOUND);
        assertFalse(game.isIsSound());
        menu(StaticValues.OPTIONBEGINBACK);
        waitState(StaticValues.VIEWBEGINMENU);
    }

    @Test
    public void t5ReadGuide() throws Exception {
        readGuide();
    }

    @Test
    public void t6LevelFourNeedsSmsActivationWhichIsRefused() throws Exception {
        toSmsCheck();
        key(SOFT_LEFT); // "Đồng ý": send the activation SMS
        // The SMS result comes in apart from key handling, so the test polls up to about 2 seconds
        // for FAIL. The user then stays unactivated and the level stays 3.
        for (int i = 0; i < 100 && game.smsViewer.getState() != StaticValues.FAIL; i++) {
            Thread.sleep(20);
        }
        assertEquals(StaticValues.FAIL, game.smsViewer.getState());
        game.userInfo.loadInfo();
        assertFalse(game.userInfo.getIsActivated());
        assertEquals(3, screenInt("level"));
    }

    @Test
    public void t7Quit() throws Exception {
        // The MIDlet is taken before the quit key, so the test can see the emulator's current
        // MIDlet change away from it.
        MyMidlet midlet = game.midlet;
        key(SOFT_RIGHT); // "Thoát" on the SMS screen
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(20);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}

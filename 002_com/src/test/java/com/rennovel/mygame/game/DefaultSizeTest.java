package com.rennovel.mygame.game;

import static com.rennovel.mygame.game.Phone.*;
import static org.junit.Assert.*;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One session on MicroEmulator's default 176x220 screen (TestScreen2), job after job. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DefaultSizeTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(MyMidlet.class.getName());
        waitState(StaticValues.VIEWBEGINMENU);
        assertTrue(game.getCurrentScreen() instanceof TestScreen2);
    }

    @Test
    public void job1PlayHintPauseWinAndLose() throws Exception {
        key(FIRE); // "Bắt đầu"
        waitState(StaticValues.PLAY);
        key(SOFT_LEFT); // hint
        assertEquals(1, screenInt("showHint"));
        assertEquals(200, screenInt("time"));
        key(SOFT_RIGHT); // pause: play menu with "Tiếp tục" chosen
        waitState(StaticValues.VIEWPLAYMENU);
        key(FIRE);
        waitState(StaticValues.PLAY);
        winLevel();
        int score = screenInt("score");
        key(FIRE);
        waitState(StaticValues.PLAY);
        assertEquals(2, screenInt("level"));
        LevelInfoRMS saved = new LevelInfoRMS("LevelInfo");
        saved.loadInfo();
        assertEquals(2, saved.getLevel());
        assertEquals(score, saved.getScore());
        key(SOFT_LEFT, 21); // every hint costs 10 of the 210 time units
        waitState(StaticValues.LOSE);
    }

    @Test
    public void job5EnterNameForHighScore() throws Exception {
        int score = screenInt("score");
        key(FIRE); // the lost game's score is the best so far
        waitState(StaticValues.WRITENAME);
        submitName("ANNA");
        waitState(StaticValues.VIEWBEGINMENU);
        for (int i = 0; i < 100 && display.getCurrent() != game; i++) {
            Thread.sleep(20);
        }
        assertSame(game, display.getCurrent());
        game.userInfo.loadInfo();
        assertEquals("ANNA", game.userInfo.getUserName(0));
        assertEquals(score, game.userInfo.getScore(0));
    }
}

package com.rennovel.mygame.game;

import static com.rennovel.mygame.game.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A start after a session that saved level 3, on a phone whose owner has bought the activation. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResumeTest {

    /** The MIDlet, started after the earlier session's save and the activation record. */
    public static class SavedGame extends MyMidlet {
        public void startApp() {
            new LevelInfoRMS("LevelInfo").updateInfo(3, 120);
            UserInfoRMS user = new UserInfoRMS("UserInfo");
            user.loadInfo();
            user.updateActivated();
            super.startApp();
        }
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(SavedGame.class.getName());
    }

    @Test
    public void t1ResumeSavedLevelAndScore() throws Exception {
        waitState(StaticValues.VIEWPLAYMENU);
        menu(StaticValues.PLAYCONTINUE); // "Tiếp tục"
        waitState(StaticValues.PLAY);
        assertEquals(3, screenInt("level"));
        assertEquals(120, screenInt("score"));
        assertEquals(3, game.myComponent2.getMytheme().getMyTaskBar().getLevel());
    }

    @Test
    public void t2LevelFourPlaysOnceActivated() throws Exception {
        winLevel();
        key(FIRE);
        waitState(StaticValues.PLAY);
        assertEquals(4, screenInt("level"));
        LevelInfoRMS saved = new LevelInfoRMS("LevelInfo");
        saved.loadInfo();
        assertEquals(4, saved.getLevel());
        matchPair(); // level 4 lets the tiles above a cleared pair fall
        assertEquals(2, map().getGoalCount());
    }
}

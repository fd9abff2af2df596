/*
 * Saves score 1200, level 4 and 2 lives into the game's stores, opens menu option 1 and checks the
 * game screen took them up. The screen's own score starts at 200. Its timeout must then fall by
 * more than 5, showing play runs on.
 */
package com.rennovel.mygame.game;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 4: "Continue" plays on from the saved score, level and lives. */
public class ContinueTest {

    @Test
    public void continueFromTheSave() {
        MyMidlet midlet = start();
        midlet.act.updateInfo(1, 0);
        midlet.saveLevel.updateInfo(1200, 4, 2);
        choose(1);
        TestScreen2 game = on(TestScreen2.class);
        assertEquals(4, MyMidlet.level);
        assertEquals(2, MyMidlet.life);
        assertEquals(1200, MyMidlet.scoreLocal);
        assertEquals(200, game.score);
        assertNotNull(TestScreen2.imageBG);
        int protection = game.timeout;
        waitFor(() -> game.timeout < protection - 5);
    }
}

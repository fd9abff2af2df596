/*
 * Opens the first menu option into play, then drives the soft-right in-game menu. The first FIRE
 * closes that menu and freezes timeout for 300 ms; each later round opens it again and steps down
 * once before FIRE. Those rounds resume the count, flip ableSound and finally quit. Quitting is
 * seen as testGame becoming null, with the rmsLevel record holding score 45, level 1 and 2 lives.
 */
package com.rennovel.mygame.game;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Jobs 5 and 10: pause, resume, music and quit from the in-game menu; quitting saves progress. */
public class InGameMenuTest {

    @Test
    public void pauseResumeMuteAndQuit() {
        MyMidlet midlet = start();
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        press(SOFT_RIGHT, FIRE);
        waitFor(() -> !((Boolean) get(game, "menu")).booleanValue());
        sleep(100);
        int paused = game.timeout;
        sleep(300);
        assertEquals(paused, game.timeout);

        press(SOFT_RIGHT, DOWN, FIRE);
        waitFor(() -> game.timeout < paused);

        boolean music = MyMidlet.ableSound;
        press(SOFT_RIGHT, DOWN, FIRE);
        waitFor(() -> MyMidlet.ableSound == !music);

        MyMidlet.scoreLocal = 45;
        MyMidlet.life = 2;
        press(SOFT_RIGHT, DOWN);
        display().keyPressed(FIRE);
        waitFor(() -> midlet.testGame == null);
        Level saved = new Level("rmsLevel");
        saved.loadInfo();
        assertEquals(45, saved.getInfoScore());
        assertEquals(1, saved.getLevel());
        assertEquals(2, saved.getLife());
    }
}

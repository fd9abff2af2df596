package com.rennovel.mygame.game;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 1: the first screen chooses music on or off, then gives way to the menu. */
public class StartTest {

    @Test
    public void soundScreenSetsMusicThenShowsMenu() {
        start();
        TestScreen first = on(TestScreen.class);
        assertEquals(240, first.width);
        assertEquals(320, first.height);
        press(SOFT_RIGHT);
        waitFor(() -> !MyMidlet.ableSound);
        press(SOFT_LEFT);
        waitFor(() -> MyMidlet.ableSound);
        press(SOFT_RIGHT);
        on(Menu.class);
        assertFalse(MyMidlet.ableSound);
    }
}

package com.rennovel.mygame.game;

import org.junit.Test;

/** Job: quit from the options menu. */
public class QuitTest extends ClientHarness {

    @Test
    public void thoatQuits() throws Exception {
        menuItem(3);
        waitForQuit();
    }
}

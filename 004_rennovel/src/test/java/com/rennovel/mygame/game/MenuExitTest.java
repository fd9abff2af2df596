/*
 * Sets the static session score, level and lives, then steps the main menu left twice from frame 0
 * to frame 4, wrapping through 5. Pressing FIRE there must clear testGame. The rmsLevel record,
 * reread afterwards, must hold 350, 2 and 1.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 10 from the main menu: "exit" saves the session's score, level and lives, then ends. */
public class MenuExitTest {

    @Test
    public void exitSavesProgress() {
        MyMidlet midlet = start();
        on(Menu.class);
        MyMidlet.scoreLocal = 350;
        MyMidlet.level = 2;
        MyMidlet.life = 1;
        Sprite options = (Sprite) get(screen(), "spMenu");
        press(LEFT);
        waitFor(() -> options.getFrame() == 5);
        press(LEFT);
        waitFor(() -> options.getFrame() == 4);
        display().keyPressed(FIRE);
        waitFor(() -> midlet.testGame == null);
        Level saved = new Level("rmsLevel");
        saved.loadInfo();
        assertEquals(350, saved.getInfoScore());
        assertEquals(2, saved.getLevel());
        assertEquals(1, saved.getLife());
    }
}

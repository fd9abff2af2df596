/*
 * Each test loses a game and lands on the Save form. It starts a game from the menu, sets
 * scoreLocal to the score under test and lives to 0, waits for phase 7, the lives offer, and
 * declines it with SOFT_RIGHT. The form's commands are fired through the display, as if picked.
 * Every test returns to the menu, because the next one starts from on(Menu).
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 9: a lost game with a score worth keeping asks for a name; each test ends on the menu. */
public class SaveScoreTest {

    static MyMidlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = start();
    }

    /** Plays a new game to its end with no lives bought, up to the Save form. */
    static Save loseWith(int score) {
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        // scoreLocal is set before lives hit 0, so that the loss happens with this score.
        MyMidlet.scoreLocal = score;
        MyMidlet.life = 0;
        waitFor(() -> phase(game) == 7);
        press(SOFT_RIGHT);
        waitFor(() -> current() instanceof Save);
        return (Save) current();
    }

    @Test
    public void nameIsSavedAndTheTableShown() {
        Save form = loseWith(120);
        form.name.setString("Nemo");
        // The ok command with the name entered is expected to store Nemo and 120 as the top entry
        // and then show the table.
        display().commandAction((Command) get(form, "cmok"), form);
        on(HighScore.class);
        assertEquals("Nemo", midlet.userInfo.getInfoUserName(0));
        assertEquals(120, midlet.userInfo.getInfoScore(0));
        press(SOFT_LEFT);
    }

    @Test
    public void leavingTheFormStartsTheGameAgain() {
        Save form = loseWith(150);
        MainGame played = midlet.testGame;
        // Exit is expected to install a new testGame canvas, a different object from the one just
        // played.
        display().commandAction((Command) get(form, "cmexit"), form);
        on(TestScreen.class);
        assertSame(midlet.testGame, current());
        assertNotSame(played, current());
        on(Menu.class);
    }

    @Test
    public void pauseAndResumeKeepTheGameAndTheForm() throws Exception {
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        MainGame canvas = midlet.testGame;
        MyMidlet.scoreLocal = 130;
        // A pause and resume mid-game must keep the same canvas, the same screen and the score.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(canvas, current());
        assertSame(game, screen());
        assertEquals(130, MyMidlet.scoreLocal);
        MyMidlet.life = 0;
        waitFor(() -> phase(game) == 7);
        press(SOFT_RIGHT);
        waitFor(() -> current() instanceof Save);
        Save form = (Save) current();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // The wait gives the resume time to settle before checking that the Save form is still
        // shown.
        sleep(500);
        assertSame(form, current());
        display().commandAction((Command) get(form, "cmexit"), form);
        on(Menu.class);
    }
}

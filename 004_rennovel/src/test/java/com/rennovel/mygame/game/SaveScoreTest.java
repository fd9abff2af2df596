package com.rennovel.mygame.game;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 9: a lost game with a score worth keeping asks for a name and shows the table. */
public class SaveScoreTest {

    @Test
    public void nameIsSavedAfterALostGame() {
        MyMidlet midlet = start();
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        MyMidlet.scoreLocal = 120;
        MyMidlet.life = 0;
        waitFor(() -> phase(game) == 7);
        press(SOFT_RIGHT);
        waitFor(() -> current() instanceof Save);
        Save form = (Save) current();
        form.name.setString("Nemo");
        display().commandAction((Command) get(form, "cmok"), form);
        on(HighScore.class);
        assertEquals("Nemo", midlet.userInfo.getInfoUserName(0));
        assertEquals(120, midlet.userInfo.getInfoScore(0));
    }
}

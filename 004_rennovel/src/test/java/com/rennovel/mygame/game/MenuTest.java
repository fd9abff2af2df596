package com.rennovel.mygame.game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Jobs 2, 6, 7 and 8: the main menu and the text screens it opens; each ends on a new menu. */
public class MenuTest {

    static MyMidlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = start();
    }

    /** Draws a screen as the game loop does, so a failing text draw shows up here. */
    static void draws(com.rennovel.framework.core.Screen screen) {
        screen.present(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void leftAndRightStepThroughTheSixOptions() {
        Sprite options = (Sprite) get(on(Menu.class), "spMenu");
        press(RIGHT);
        waitFor(() -> options.getFrame() == 1);
        press(LEFT);
        waitFor(() -> options.getFrame() == 0);
        press(LEFT);
        waitFor(() -> options.getFrame() == 5);
        press(RIGHT);
        waitFor(() -> options.getFrame() == 0);
    }

    @Test
    public void helpAndBack() {
        choose(2);
        draws(on(Help.class));
        press(SOFT_LEFT);
        on(Menu.class);
    }

    @Test
    public void infoAndBackByTouch() {
        choose(3);
        draws(on(Info.class));
        display().pointerPressed(10, 310);
        on(Menu.class);
    }

    @Test
    public void highScoreTable() {
        midlet.userInfo.updateInfo("Nemo", 90);
        choose(5);
        draws(on(HighScore.class));
        press(SOFT_LEFT);
        on(Menu.class);
    }
}

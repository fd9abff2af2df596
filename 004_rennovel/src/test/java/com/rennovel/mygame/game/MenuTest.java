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
        press(RIGHT, RIGHT);
        assertEquals(2, options.getFrame());
        press(LEFT, LEFT, LEFT);
        assertEquals(5, options.getFrame());
        press(RIGHT);
        assertEquals(0, options.getFrame());
    }

    @Test
    public void helpAndBack() {
        on(Menu.class);
        press(RIGHT, RIGHT, FIRE);
        draws(on(Help.class));
        press(SOFT_LEFT);
        on(Menu.class);
    }

    @Test
    public void infoAndBackByTouch() {
        on(Menu.class);
        press(RIGHT, RIGHT, RIGHT, FIRE);
        draws(on(Info.class));
        display().pointerPressed(10, 310);
        on(Menu.class);
    }

    @Test
    public void highScoreTable() {
        midlet.userInfo.updateInfo("Nemo", 90);
        on(Menu.class);
        press(LEFT, FIRE);
        draws(on(HighScore.class));
        press(SOFT_LEFT);
        on(Menu.class);
    }
}

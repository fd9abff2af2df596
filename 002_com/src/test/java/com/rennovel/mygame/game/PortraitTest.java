package com.rennovel.mygame.game;

import static com.rennovel.mygame.game.Phone.*;
import static org.junit.Assert.*;

import com.rennovel.mygame.game.component.levelcomponent.Map;
import com.rennovel.mygame.game.component.themecomponent.MenuButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One session on a 240x320 screen (TestScreen, the menu list layout), partly by touch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortraitTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start(MyMidlet.class.getName(), "--resizableDevice", "240", "320");
        waitState(StaticValues.VIEWBEGINMENU);
        assertTrue(game.getCurrentScreen() instanceof TestScreen);
    }

    private static void tap(int x, int y) throws InterruptedException {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync();
    }

    @Test
    public void t1PlayByTouchAndKeys() throws Exception {
        MenuButton start = (MenuButton) game.myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton().elementAt(0);
        tap(start.getX() + 5, start.getY() + 5); // "Bắt đầu"
        waitState(StaticValues.PLAY);
        Map map = map();
        int offsetX = (240 - map.getColumns() * map.getCellWidth()) / 2;
        int[] pair = map.checkAvailable(-1);
        tap(offsetX + pair[1] + 1, pair[2] + 1);
        tap(offsetX + pair[3] + 1, pair[4] + 1);
        assertEquals(2, map.getGoalCount());
        assertEquals(10, screenInt("score"));
        winLevel();
        key(FIRE);
        waitState(StaticValues.PLAY);
        assertEquals(2, screenInt("level"));
        MenuButton hint = game.myComponent.getMytheme().getMyMenuComponent().getHint();
        for (int i = 0; i < 21; i++) {
            tap(hint.getX() + 5, hint.getY() + 5);
        }
        waitState(StaticValues.LOSE);
    }

    @Test
    public void t2NameEntersTheHighScoreTable() throws Exception {
        int score = screenInt("score");
        key(FIRE);
        waitState(StaticValues.WRITENAME);
        submitName("BOB");
        waitState(StaticValues.VIEWBEGINMENU);
        menu(StaticValues.BEGINHIGHSCORE);
        waitState(StaticValues.VIEWHIGHSCOREBEGINMENU);
        MenuButton first = (MenuButton) game.myComponent.getMytheme().getMyMenuComponent().getHighscoreTable().getListbutton().elementAt(0);
        assertEquals("BOB : " + score, first.getContent());
    }
}

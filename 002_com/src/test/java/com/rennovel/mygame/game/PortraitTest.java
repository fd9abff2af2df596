package com.rennovel.mygame.game;

import static com.rennovel.mygame.game.Phone.*;
import static org.junit.Assert.*;

import com.rennovel.mygame.game.component.levelcomponent.Map;
import com.rennovel.mygame.game.component.themecomponent.MenuButton;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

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
        // Press and release go to the same point, and sync then waits for the event queue, so the
        // next check sees the tap's effect.
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync();
    }

    /** The menu's text has the sheet's glyph shapes: body and shadow colours, no blocks. */
    @Test
    public void t0MenuTextShows() {
        MenuButton start = (MenuButton) game.myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton().elementAt(0);
        // The button is painted alone and its pixels saved; its text is then drawn on top. Every
        // pixel that changed must be white (0xFFFFFFFF) or red (0xFFFF0000) in ARGB.
        int[] button = new int[game.getWidth() * game.getHeight()], text = new int[button.length];
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        start.paint(screen.getGraphics());
        screen.getRGB(button, 0, game.getWidth(), 0, 0, game.getWidth(), game.getHeight());
        start.draw(screen.getGraphics());
        screen.getRGB(text, 0, game.getWidth(), 0, 0, game.getWidth(), game.getHeight());
        int body = 0, shadow = 0, other = 0;
        for (int i = 0; i < text.length; i++) {
            if (text[i] != button[i]) {
                body += text[i] == 0xFFFFFFFF ? 1 : 0;
                shadow += text[i] == 0xFFFF0000 ? 1 : 0;
                other += text[i] != 0xFFFFFFFF && text[i] != 0xFFFF0000 ? 1 : 0;
            }
        }
        // The counts of 30 and 15 demand visible glyphs, and other being 0 rules out pixels of any
        // third colour.
        assertTrue(body > 30 && shadow > 15);
        assertEquals(0, other);
    }

    @Test
    public void t1PlayByTouchAndKeys() throws Exception {
        MenuButton start = (MenuButton) game.myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton().elementAt(0);
        // Tapping 5 pixels inside the button's top-left corner lands the tap on the button.
        tap(start.getX() + 5, start.getY() + 5); // "Bắt đầu"
        waitState(StaticValues.PLAY);
        Map map = map();
        // The board is centred across the 240-pixel width: with 8 columns of 14 px the offset
        // would be (240 - 112) / 2 = 64. The y coordinates get no offset.
        int offsetX = (240 - map.getColumns() * map.getCellWidth()) / 2;
        int[] pair = map.checkAvailable(-1);
        // checkAvailable gives board pixel coordinates of each tile; the +1 moves the tap inside
        // the cell.
        tap(offsetX + pair[1] + 1, pair[2] + 1);
        tap(offsetX + pair[3] + 1, pair[4] + 1);
        assertEquals(2, map.getGoalCount());
        assertEquals(10, screenInt("score"));
        winLevel();
        key(FIRE);
        waitState(StaticValues.PLAY);
        assertEquals(2, screenInt("level"));
        MenuButton hint = game.myComponent.getMytheme().getMyMenuComponent().getHint();
        // Twenty-one hint taps, each taking from the level's time, run the clock out and end in
        // LOSE.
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
        // The first table button reads "name : score", so BOB's score must rank first.
        assertEquals("BOB : " + score, first.getContent());
    }

    @Test
    public void t3ReadGuide() throws Exception {
        key(FIRE); // back from the table
        waitState(StaticValues.VIEWBEGINMENU);
        readGuide();
    }

    @Test
    public void t4SmsScreenByTouchThenQuit() throws Exception {
        toSmsCheck();
        // The soft buttons sit at the bottom corners of the 240x320 screen: (10, 310) is the left
        // one and (230, 310) the right one.
        tap(10, 310); // "Đồng ý", bottom left
        for (int i = 0; i < 100 && game.smsViewer.getState() != StaticValues.FAIL; i++) {
            Thread.sleep(20);
        }
        assertEquals(StaticValues.FAIL, game.smsViewer.getState());
        // The MIDlet is taken before the quit tap, so the test can see the current MIDlet change.
        MyMidlet midlet = game.midlet;
        tap(230, 310); // "Thoát", bottom right
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(20);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}

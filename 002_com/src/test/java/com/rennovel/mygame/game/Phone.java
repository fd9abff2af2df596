package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import com.rennovel.mygame.game.component.levelcomponent.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts 002's MIDlet in headless MicroEmulator and sends keys as the phone's user does. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static DisplayAccess display;
    static TestGame game;

    static void start(String midlet, String... device) throws Exception {
        String[] args = new String[device.length + 5];
        String[] head = {"--rms", "memory", "--appclassloader", "system"};
        System.arraycopy(head, 0, args, 0, 4);
        System.arraycopy(device, 0, args, 4, device.length);
        args[args.length - 1] = midlet;
        Headless.main(args);
        for (int i = 0; i < 300 && game == null; i++) {
            Thread.sleep(50);
            display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            if (display != null && display.getCurrent() instanceof TestGame) {
                game = (TestGame) display.getCurrent();
            }
        }
    }

    /** Presses and releases a key, then waits until it is handled. */
    static void key(int code, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            display.keyPressed(code);
            display.keyReleased(code);
        }
        sync();
    }

    /** Waits until the display's event queue has handled what was sent before. */
    static void sync() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        handled.await(10, TimeUnit.SECONDS);
    }

    static void key(int code) throws InterruptedException {
        key(code, 1);
    }

    static void waitState(int state) throws InterruptedException {
        for (int i = 0; i < 300 && game.getState() != state; i++) {
            Thread.sleep(20);
        }
        assertEquals(state, game.getState());
    }

    /** Types a name into the high-score form on display and chooses its OK command. */
    static void submitName(String name) throws Exception {
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof Form); i++) {
            Thread.sleep(20);
        }
        Form form = (Form) display.getCurrent();
        ((TextField) form.get(0)).setString(name);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        display.commandAction((Command) ((Vector) commands.invoke(form)).elementAt(0), form);
    }

    /** Chooses a menu entry: the carousel's arrows (TestScreen2) or the list's up/down (TestScreen), then fire. */
    static void menu(int entry) throws Exception {
        boolean carousel = game.myComponent2 != null;
        int now = screenInt(carousel ? "menuIndex" : "selectedButton");
        key(entry > now ? (carousel ? RIGHT : DOWN) : (carousel ? LEFT : UP), Math.abs(entry - now));
        key(FIRE);
    }

    static Map map() {
        return (game.myComponent != null ? game.myComponent.getMylevel() : game.myComponent2.getMylevel()).getMap();
    }

    static int screenInt(String name) throws Exception {
        Field f = game.getCurrentScreen().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getType() == boolean.class ? (f.getBoolean(game.getCurrentScreen()) ? 1 : 0) : f.getInt(game.getCurrentScreen());
    }

    /** Moves the board cursor to a cell with the arrow keys and presses fire. */
    static void pick(int col, int row) throws Exception {
        Map map = map();
        key(col * map.getCellWidth() > screenInt("cursorX") ? RIGHT : LEFT, Math.abs(col - screenInt("cursorX") / map.getCellWidth()));
        key(row * map.getCellHeight() > screenInt("cursorY") ? DOWN : UP, Math.abs(row - screenInt("cursorY") / map.getCellHeight()));
        key(FIRE);
    }

    /** Joins one pair that the board offers, as a player would, and waits for its path frame. */
    static void matchPair() throws Exception {
        Map map = map();
        int[] pair = map.checkAvailable(-1);
        int col1 = pair[1] / map.getCellWidth(), row1 = pair[2] / map.getCellHeight();
        int col2 = pair[3] / map.getCellWidth(), row2 = pair[4] / map.getCellHeight();
        int goal = map.getGoalCount();
        String path = game.myComponent != null ? "lineShown" : "showPath";
        for (int i = 0; i < 200 && screenInt(path) == 1; i++) {
            Thread.sleep(10); // the last path is still to be drawn, and fire waits for it
        }
        pick(col1, row1);
        pick(col2, row2);
        for (int i = 0; i < 200 && map.getGoalCount() == goal; i++) {
            Thread.sleep(10);
        }
        assertEquals(goal + 2, map.getGoalCount());
    }

    /** Clears the whole board of the level in play; the game goes to its win screen. */
    static void winLevel() throws Exception {
        while (game.getState() == StaticValues.PLAY) {
            matchPair();
        }
        waitState(StaticValues.WIN);
    }

    /** From the begin menu: pages through the guide (5 pages) and back to the menu. */
    static void readGuide() throws Exception {
        menu(StaticValues.BEGINGUIDE);
        waitState(StaticValues.VIEWBEGINGUIDE);
        key(FIRE, 4); // pages 2 to 5
        assertEquals(StaticValues.VIEWBEGINGUIDE, game.getState());
        key(FIRE);
        waitState(StaticValues.VIEWBEGINMENU);
    }

    /** From the begin menu: a new game, levels 1 to 3 won, up to the activation SMS screen. */
    static void toSmsCheck() throws Exception {
        menu(StaticValues.BEGINNEWGAME);
        waitState(StaticValues.PLAY);
        for (int level = 1; level <= 3; level++) {
            winLevel();
            key(FIRE);
        }
        waitState(StaticValues.SMSCHECK);
    }
}

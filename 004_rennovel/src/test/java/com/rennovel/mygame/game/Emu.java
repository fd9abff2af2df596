package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts 004's MIDlet once per test JVM in headless MicroEmulator, at the 240x320 screen the game
 * is laid out for, and sends keys as the phone's keypad does.
 */
final class Emu {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static MyMidlet start() {
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320",
                "--appclassloader", "system", "com.rennovel.mygame.game.MyMidlet"});
        waitFor(() -> current() instanceof MainGame);
        return (MyMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static Screen screen() {
        return ((MainGame) current()).getCurrentScreen();
    }

    /** Waits for the screen of the given class; the sound screen turns into the menu by itself. */
    static <T extends Screen> T on(Class<T> type) {
        waitFor(() -> current() instanceof MainGame && type.isInstance(screen()));
        return type.cast(screen());
    }

    /** A short press, then two frames for the game loop to take it. */
    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
            sleep(120);
        }
    }

    /** Holds a key down until the condition holds. */
    static void hold(int key, BooleanSupplier until) {
        display().keyPressed(key);
        waitFor(until);
        display().keyReleased(key);
    }

    /** Steps the main menu to an option with the right key, one frame at a time, and opens it. */
    static void choose(int option) {
        Sprite options = (Sprite) get(on(Menu.class), "spMenu");
        while (options.getFrame() != option) {
            int next = (options.getFrame() + 1) % 6;
            press(RIGHT);
            waitFor(() -> options.getFrame() == next);
        }
        press(FIRE);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads or writes a private field of the game's own classes. */
    static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static int phase(TestScreen2 game) {
        return ((Integer) get(game, "isplay")).intValue();
    }
}

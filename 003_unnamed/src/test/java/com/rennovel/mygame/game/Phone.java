package com.rennovel.mygame.game;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameLoopCanvas;

/** Starts the game in headless MicroEmulator at 240x320 and presses keys as a user does. */
final class Phone {

    static final int SOFT_LEFT = -6, LEFT = -3, RIGHT = -4, FIRE = -5;

    static GameMidlet start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--resizableDevice", "240", "320", MyMidlet.class.getName()});
        for (int i = 0; i < 100 && !(display().getCurrent() instanceof GameMidlet); i++) {
            Thread.sleep(50);
        }
        return (GameMidlet) display().getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then lets the game run a few frames. */
    static void press(int keyCode) throws InterruptedException {
        DisplayAccess keys = display();
        keys.keyPressed(keyCode);
        keys.keyReleased(keyCode);
        Thread.sleep(200);
    }

    static void press(char digit) throws InterruptedException {
        press((int) digit);
    }

    /** The screen the game shows once it has switched to one of this type. */
    static <T> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 100 && !type.isInstance(screen()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type.getSimpleName() + ", shown: " + screen(), type.isInstance(screen()));
        return type.cast(screen());
    }

    static Object screen() throws Exception {
        return get(display().getCurrent(), GameLoopCanvas.class, "currentScreen");
    }

    static Object get(Object o, Class<?> declaring, String name) throws Exception {
        Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int state(CharacterSelectScreen s) throws Exception {
        return ((Integer) get(s, CharacterSelectScreen.class, "screenState")).intValue();
    }

    /** Writes the save record through the game's store, as the game would have left it. */
    static void save(GameMidlet game, int chapter, int selectedChapter, int unlockFlag, int power) {
        SaveStore rms = game.midlet.rms;
        rms.open();
        rms.chapter = chapter;
        rms.selectedChapter = selectedChapter;
        rms.unlockFlag = unlockFlag;
        rms.bestTime = power;
        rms.save();
        rms.close();
    }

    /** Back at the main menu (as the loader puts it up), chooses Continue. */
    static CharacterSelectScreen continueGame(GameMidlet game) throws Exception {
        game.attach(new MenuScreen(game));
        waitFor(MenuScreen.class);
        press('5');
        return waitFor(CharacterSelectScreen.class);
    }

    static SaveStore load() {
        SaveStore rms = new SaveStore("NinjaRua");
        rms.open();
        rms.close();
        return rms;
    }

    private Phone() {
    }
}

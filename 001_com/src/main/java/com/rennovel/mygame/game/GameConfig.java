/*
 * Static settings and shared state used across the game: sound, music and vibration flags, menu
 * labels, item lists and level thresholds. There are no instances, and levelThresholds stays null
 * until initLevelThresholds runs.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

public final class GameConfig {

    // Thresholds grow like a Fibonacci sequence starting at 50 and 100
    public static void initLevelThresholds(int i) {
        // The argument is unused. The 24 entries run 50, 100, 150, 250, 400 and so on; each entry
        // n equals 50 times Fibonacci(n+2), so the last is 50 × 75025 = 3751250, which still fits
        // in an int.
        levelThresholds = new int[24];
        levelThresholds[0] = 50;
        levelThresholds[1] = 100;
        for (int j = 2; j < levelThresholds.length; j++) {
            levelThresholds[j] = levelThresholds[j - 1] + levelThresholds[j - 2];
        }

    }

    public static String version = "1.0.3";
    public static String names[];
    public static int ids[];
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrateEnabled = true;
    public static boolean debugMode = false;
    public static boolean paused = false;
    public static int screenIndex;
    public static int sessionCount;
    public static int coinCount;
    public static int maxLevel;
    public static int currentLevel;
    public static int lastEvent;
    public static String percentSign = "%";
    public static String menuItems[] = {
        "Luy\u1EC7n T\u1EADp", "Thi \u0110\u1EA5u", "C\u1EEDa h\u00E0ng", "Th\u00F4ng tin", "N\u1EA1p ti\u1EC1n", "H\u01B0\u1edbng d\u1eabn"
    };
    public static boolean menuOpen;
    public static int selectedItem;
    public static int itemCosts[];
    public static int rewardCount;
    /**
     * These vectors are created when the class loads, so they can be used without any setup call.
     */
    public static Vector cachedItems = new Vector();
    public static Vector pendingItems = new Vector();
    public static Vector messages = new Vector();
    public static boolean loading = false;
    public static int tick = 0;
    public static boolean running = true;
    public static boolean saved;
    public static boolean connected;
    public static boolean failed;
    public static boolean finished;
    public static int levelThresholds[];

}

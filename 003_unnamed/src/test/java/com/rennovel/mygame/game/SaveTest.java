/*
 * Starts the game on an empty in-memory store and checks the defaults written on the first start,
 * read through a separate SaveStore. It then writes through the game's own store and rereads:
 * saveStats(4, 3, 2, 90) sets chapter, score, coins and bestTime, and saveChapter(3) sets
 * selectedChapter, while unlockFlag stays 0.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The save record "NinjaRua": its defaults on the first start and what a save writes back. */
public class SaveTest {

    @Test
    public void firstStartWritesDefaultsAndSavesReadBack() throws Exception {
        GameMidlet game = Phone.start();
        SaveStore rms = Phone.load();
        assertEquals(1, rms.chapter);
        assertEquals(2, rms.score);
        assertEquals(0, rms.selectedChapter);
        assertEquals(0, rms.unlockFlag);
        assertEquals(0, rms.coins);
        assertEquals(100, rms.bestTime);

        game.midlet.rms.saveStats(4, 3, 2, 90);
        game.midlet.rms.saveChapter(3);
        rms = Phone.load();
        assertEquals(4, rms.chapter);
        assertEquals(3, rms.score);
        assertEquals(3, rms.selectedChapter);
        assertEquals(0, rms.unlockFlag);
        assertEquals(2, rms.coins);
        assertEquals(90, rms.bestTime);
    }
}

/*
 * Holds six int fields in memory and persists them as record 1 of a record store. They are written
 * with DataOutputStream in the order chapter, score, selectedChapter, unlockFlag, coins, bestTime.
 * loadData reads that record, save replaces it and createDefaultData adds it, while saveChapter
 * and saveStats wrap an open, change, save and close sequence.
 */
package com.rennovel.mygame.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.rennovel.framework.core.BaseRMS;

public final class SaveStore extends BaseRMS {

    public int chapter;
    public int score;
    /**
     * Read by CharacterSelectScreen to choose character prompts. Its values there are 0, 1, 2, or
     * 3 when both 1 and 2 have been merged.
     */
    public int selectedChapter;
    /**
     * Defaults to 0. While it is 0, CharacterSelectScreen opens on its activation prompt from
     * stage 2 onward.
     */
    public int unlockFlag;
    public int coins;
    public int bestTime;

    public SaveStore(String name) {
        super(name);
    }

    /**
     * Loads before changing selectedChapter, so the other five fields are saved with their stored
     * values.
     */
    public final void saveChapter(int chapter) {
        try {
            this.open();
            this.loadData();
            this.selectedChapter = chapter;
            this.save();
            if (this.getRecordStore() != null) {
                this.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not load first, so selectedChapter and unlockFlag are written with whatever this object
     * currently holds.
     */
    public final void saveStats(int chapter, int score, int coins, int bestTime) {
        try {
            this.open();
            this.chapter = chapter;
            this.score = score;
            this.coins = coins;
            this.bestTime = bestTime;
            this.save();
            if (this.getRecordStore() != null) {
                this.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the record store to be open already. On any exception it prints the trace, and
     * fields not yet read keep their earlier values.
     */
    public final void loadData() {
        try {

            byte[] data = this.getRecordStore().getRecord(1);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            this.chapter = input.readInt();
            this.score = input.readInt();
            this.selectedChapter = input.readInt();
            this.unlockFlag = input.readInt();
            this.coins = input.readInt();
            this.bestTime = input.readInt();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the first-run values: chapter 1, score 2, selectedChapter 0, unlockFlag 0, coins 0 and
     * bestTime 100. In a fresh record store the first added record gets ID 1, the ID that loadData
     * and save use.
     */
    public final void createDefaultData() {
        try {
            ByteArrayOutputStream output;
            // 18 is only the starting buffer size; the buffer grows to hold the 24 bytes of six
            // ints.
            DataOutputStream stream = new DataOutputStream(output = new ByteArrayOutputStream(18));
            stream.writeInt(1);
            stream.writeInt(2);
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(100);
            stream.flush();
            stream.close();
            byte[] data = output.toByteArray();
            this.getRecordStore().addRecord(data, 0, data.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites record 1 in the same field order that loadData reads, so any change to the order
     * or count must be made here, in loadData and in createDefaultData together.
     */
    public final void save() {
        try {
            ByteArrayOutputStream output;
            DataOutputStream stream = new DataOutputStream(output = new ByteArrayOutputStream(8));
            stream.writeInt(this.chapter);
            stream.writeInt(this.score);
            stream.writeInt(this.selectedChapter);
            stream.writeInt(this.unlockFlag);
            stream.writeInt(this.coins);
            stream.writeInt(this.bestTime);
            stream.flush();
            stream.close();
            byte[] data = output.toByteArray();
            this.getRecordStore().setRecord(1, data, 0, data.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Stores the player's score, level and life in record 1 of a record store as three big-endian
 * ints, 12 bytes in that order. loadInfo and updateInfo each wrap one read or one write between
 * open() and close(), so loadData and updateData expect the store to be open already. Each step
 * prints and swallows its exceptions, so a failed load leaves the fields as they were, which at
 * first is 0, 0 and 3.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.BaseRMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Level extends BaseRMS {

    /**
     * These start values hold until a load succeeds; a read that fails partway has already
     * overwritten the fields before the failing int.
     */
    private int score = 0;
    private int level = 0;
    private int life = 3;
    public Level(String rmsName) {
        super(rmsName);
    }

    public void loadInfo() {
        try {
            open();
            loadData();
            // The store is closed only if open() left one in place.
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInfo(int newScore,int level,int life) {
        try {
            open();
            this.score = newScore;
            this.level = level;
            this.life = life;
            // updateData writes its argument as the level, not the field; here both hold the same
            // value just stored.
            updateData(level);
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadData() {
        try {
            // Record 1 is the first ID a record store hands out, so this is the record
            // createDefaultData adds to a new store. The read order must match the write order:
            // score, level, life.
            byte[] record = getRecordStore().getRecord(1);
            DataInputStream istream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            this.score = istream.readInt();
            this.level = istream.readInt();
            this.life = istream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 0, 1, 3 and a boolean: 13 bytes. loadData reads only the first 12, so it ignores the
     * last byte.
     */
    public void createDefaultData() {
        try {
            // The three ints fill the 12-byte starting capacity exactly; the extra boolean makes
            // the buffer grow to 13.
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(12);
            DataOutputStream ostream = new DataOutputStream(bstream);

            ostream.writeInt(0);
            ostream.writeInt(1);
            ostream.writeInt(3);
            ostream.writeBoolean(false);

            ostream.flush();
            ostream.close();
            byte[] record = bstream.toByteArray();
            getRecordStore().addRecord(record, 0, record.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateData(int level) {
        try {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(12);
            DataOutputStream ostream = new DataOutputStream(bstream);

            ostream.writeInt(this.score);
            ostream.writeInt(level);
            ostream.writeInt(this.life);

            ostream.flush();
            ostream.close();
            byte[] record = bstream.toByteArray();
            // setRecord replaces record 1 whole, so after the first update the 13-byte default
            // record becomes 12 bytes.
            getRecordStore().setRecord(1, record, 0, record.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getInfoScore() {
        return this.score;
    }

    public int getLevel() {
        return this.level;
    }
    public int getLife(){
        return this.life;
    }
}

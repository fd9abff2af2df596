/*
 * Keeps a five-entry table of names and scores in memory and mirrors it to five records of the
 * store from BaseRMS, record n holding slot n-1. loadInfo opens the store, reads every record and
 * closes it. updateInfo inserts a new result in ranked order and rewrites all records.
 * createDefaultData must have filled the store before loadData can read it.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.BaseRMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UserInfoRMS extends BaseRMS {

    /**
     * These are parallel arrays kept in descending score order, so index 0 holds the best entry.
     */
    private String[] username = new String[5];
    private int[] score = new int[5];

    public UserInfoRMS(String src) {
        super(src);
    }

    public void loadInfo() {
        try {
            open();
            loadData();
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInfo(String username, int score) {
        try {
            for (int i = 0; i < 5; i++) {
                // The >= test ranks a new score above an equal stored one; for example, with
                // stored scores 50,40,30,20,10 a new 35 stops at i=2.
                if (score >= getInfoScore(i)) {
                    open();
                    // Moves slots i..3 down one place and drops the old fifth entry, so the
                    // example table becomes 50,40,35,30,20.
                    for (int j = 4; j > i; j--) {
                        this.username[j] = this.username[j - 1];
                        this.score[j] = this.score[j - 1];
                    }
                    this.username[i] = username;
                    this.score[i] = score;
                    // Rewrites all five records because the shift changed every slot below i.
                    for (int k = 0; k < 5; k++) {
                        updateData(k);
                    }
                    break;
                }
            }
            if (getRecordStore() != null) {
                close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The store must already be open and hold records 1 to 5; a failed read ends the loop and
     * leaves the later slots unchanged.
     */
    public void loadData() {
        try {
            for (int i = 1; i <= 5; i++) {
                byte[] record = getRecordStore().getRecord(i);
                DataInputStream istream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                this.username[i - 1] = istream.readUTF();
                this.score[i - 1] = istream.readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createDefaultData() {
        try {
            for (int i = 1; i <= 5; i++) {
                // Each record is a UTF name followed by a four-byte int, the layout that loadData
                // reads back.
                ByteArrayOutputStream bstream = new ByteArrayOutputStream(8);
                DataOutputStream ostream = new DataOutputStream(bstream);
                ostream.writeUTF("");
                ostream.writeInt(0);
                ostream.flush();
                ostream.close();
                byte[] record = bstream.toByteArray();
                getRecordStore().addRecord(record, 0, record.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateData(int index) {
        try {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(8);
            DataOutputStream ostream = new DataOutputStream(bstream);
            ostream.writeUTF(username[index]);
            ostream.writeInt(score[index]);
            ostream.flush();
            ostream.close();

            byte[] record = bstream.toByteArray();
            getRecordStore().setRecord(index + 1, record, 0, record.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getInfoUserName(int i) {
        return username[i];
    }

    public int getInfoScore(int i) {
        return score[i];
    }

}

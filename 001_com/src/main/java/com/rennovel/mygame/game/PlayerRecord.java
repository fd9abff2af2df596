/*
 * Stores the player's profile fields as one record in a record store, writing them through a
 * DataOutputStream as two UTF strings, two ints and two bytes. saveRecords appends the record,
 * while updateRecord overwrites record 1 and loadRecords reads it back, so the first save must
 * happen before the other two work. All three print and swallow any exception.
 */
package com.rennovel.mygame.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PlayerRecord extends RecordStoreHolder {
    public String profileName = "";
    public String profileTag = "";
    public int score = 0;
    public int level = 0;
    public byte volume = 0;
    public byte difficulty;

    public PlayerRecord(String name) {
        super(name);
    }

    final void loadRecords() {
        try {
            byte[] data = this.getRecordStore().getRecord(1);
            // Fields are read in the exact order they are written; a failure partway leaves
            // earlier fields already overwritten.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            this.profileName = in.readUTF();
            this.profileTag = in.readUTF();
            this.score = in.readInt();
            this.level = in.readInt();
            this.volume = in.readByte();
            this.difficulty = in.readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void saveRecords() {
        try {
            // 18 is only the starting capacity; the buffer grows to fit longer strings.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(18);
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeUTF(this.profileName);
            out.writeUTF(this.profileTag);
            out.writeInt(this.score);
            out.writeInt(this.level);
            out.writeByte(this.volume);
            out.writeByte(this.difficulty);
            out.flush();
            out.close();
            byte[] data = buffer.toByteArray();
            // addRecord creates a new record each call, so calling this again adds records rather
            // than replacing record 1.
            this.getRecordStore().addRecord(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateRecord() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(18);
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeUTF(this.profileName);
            out.writeUTF(this.profileTag);
            out.writeInt(this.score);
            out.writeInt(this.level);
            out.writeByte(this.volume);
            out.writeByte(this.difficulty);
            out.flush();
            out.close();
            byte[] data = buffer.toByteArray();
            this.getRecordStore().setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

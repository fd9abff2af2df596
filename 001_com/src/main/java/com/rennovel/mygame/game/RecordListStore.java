/*
 * Keeps a list of TextBytePair entries, each a text plus two bytes, in an RMS record store with
 * one record per entry in list order: record i+1 holds entry i as writeUTF text followed by flagA
 * and flagB. Calling the parent's open() loads the records into items. updateStatus and
 * updateValue then copy one byte onto each entry whose text matches, rewrite every record and
 * close the store. Text comparison ignores case throughout, so texts that differ only in case
 * count as the same entry.
 */
package com.rennovel.mygame.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class RecordListStore extends RecordStoreHolder {

    public RecordListStore(String name) {
        super(name);
    }

    /**
     * Returns true when any stored text equals pair.text ignoring case; the outer loop runs once.
     */
    public final boolean contains(TextBytePair pair) {
        boolean flag;
        for (flag = false; !flag;) {
            for (int i = 0; i < items.size(); i++) {
                TextBytePair stored = (TextBytePair) items.elementAt(i);
                if (stored.text.equalsIgnoreCase(pair.text)) {
                    flag = true;
                }
            }

            break;
        }

        return flag;
    }

    public final void updateStatus(TextBytePair pair) {
        try {
            // open re-reads the store, and loadRecords skips texts already in items, so entries
            // held in memory keep their current bytes.
            open();
            for (int i = 0; i < items.size(); i++) {
                TextBytePair stored = (TextBytePair) items.elementAt(i);
                if (stored.text.equalsIgnoreCase(pair.text)) {
                    stored.flagA = pair.flagA;
                }
            }

            writeAll();
            // The store is closed only if open obtained one.
            if (getRecordStore() != null) {
                close();
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void updateValue(TextBytePair pair) {
        try {
            open();
            for (int i = 0; i < items.size(); i++) {
                TextBytePair stored = (TextBytePair) items.elementAt(i);
                if (stored.text.equalsIgnoreCase(pair.text)) {
                    stored.flagB = pair.flagB;
                }
            }

            writeAll();
            if (getRecordStore() != null) {
                close();
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Record ids start at 1, so entry i is record i + 1. Entries whose text is already listed are
     * dropped. Any read failure ends loading at that record.
     */
    final void loadRecords() {
        try {
            for (int i = 0; i < getRecordStore().getNumRecords(); i++) {
                byte data[] = getRecordStore().getRecord(i + 1);
                DataInputStream input = new DataInputStream(
                        new ByteArrayInputStream(data, 0, data.length));
                String text = input.readUTF();
                byte flagA = input.readByte();
                byte flagB = input.readByte();
                TextBytePair pair = new TextBytePair(text, flagA, flagB);
                if (!contains(pair)) {
                    items.addElement(pair);
                }
            }

            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A new store starts without records; each account is added as its own record when it first
     * logs in.
     */
    final void saveRecords() {
    }

    /**
     * setRecord replaces existing records, so each entry needs its record id to exist already. The
     * buffer size is only an initial capacity. For "abc" writeUTF writes a 2-byte length plus 3
     * bytes, and the two flags bring the record to 7 bytes.
     */
    private void writeAll() {
        try {
            for (int i = 0; i < items.size(); i++) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(
                        ((TextBytePair) items.elementAt(i)).text.length() + 1);
                DataOutputStream output = new DataOutputStream(buffer);
                TextBytePair pair = (TextBytePair) items.elementAt(i);
                output.writeUTF(pair.text);
                output.writeByte(pair.flagA);
                output.writeByte(pair.flagB);
                output.flush();
                output.close();
                byte data[] = buffer.toByteArray();
                getRecordStore().setRecord(i + 1, data, 0, data.length);
            }

            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Counts characters, not encoded bytes, plus one per entry: "abc" and "de" give 4 + 3 = 7.
     */
    public final int dataSize() {
        int size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += ((TextBytePair) items.elementAt(i)).text.length() + 1;
        }

        return size;
    }
    /**
     * The order of this list fixes the record ids used by writeAll.
     */
    Vector items = new Vector();
}

/*
 * Base for classes backed by one named RMS record store. open() opens the store, creating it if
 * absent, then calls the subclass's loadRecords when it has records or saveRecords when it is
 * empty. Subclasses reach the store through getRecordStore between open and close.
 */
package com.rennovel.mygame.game;

import javax.microedition.rms.RecordStore;

public abstract class RecordStoreHolder {

    RecordStoreHolder(String name) {
        storeName = name;
    }

    public final void open() {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            // A store with records is read; an empty one gets its initial record
            if (recordStore.getNumRecords() > 0) {
                loadRecords();
            } else {
                saveRecords();
            }
            return;
        } catch (Exception exception) {
            // Failures are only printed, so recordStore may stay null or keep an earlier store.
            exception.printStackTrace();
        }
    }

    public final void close() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final RecordStore getRecordStore() {
        return recordStore;
    }

    abstract void loadRecords();

    abstract void saveRecords();

    private String storeName;
    private RecordStore recordStore;
}

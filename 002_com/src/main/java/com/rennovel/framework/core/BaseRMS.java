/*
 * Opens a named MIDP RecordStore, creating it when absent, then calls the subclass's loadData if
 * the store already holds records or createDefaultData if it is empty. close releases the store,
 * and getRecordStore returns null before open. A failure in either step, including one from the
 * subclass callbacks, is rethrown unchecked as an Exception whose message joins the store name,
 * the operation and the original error.
 */
package com.rennovel.framework.core;

import javax.microedition.rms.RecordStore;

public abstract class BaseRMS {

	private String storeName;
    private RecordStore rs;
    
    public BaseRMS(String storeNameIn) {
        storeName = storeNameIn;
    }

    public final void open() 
    {
        try
        {
            // open the store with the given name, and mark
            // that it's ok to create one if necessary
            rs = RecordStore.openRecordStore(storeName, true);
            //如果記錄儲存器為空，則執行相應的操作
            if (rs.getNumRecords() > 0)
            {
                loadData();
            } else {
                createDefaultData();
            }
        } catch (Exception e) {
            throw sneakyThrow(new Exception(storeName + "::open::" + e));
        }
    }

    public final void close() {
        try {
            if (rs != null)
            {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            throw sneakyThrow(new Exception(storeName + "::close::" + e));
        }
    }

    public final RecordStore getRecordStore() {
        return rs;
    }
    
    public abstract void loadData();
    public abstract void createDefaultData();

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception escapes without a throws
        // clause.
        throw (T) thrown;
    }
}

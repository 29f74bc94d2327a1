/*
 * Critical sections run against an SQLiteEventStore for one TransportContext: kind 0 reports
 * whether any stored event belongs to that context, and any other kind loads a batch of its events
 * through loadBatch. Kind 0 first looks up the context's id and then probes the events table, all
 * inside one transaction on the store's database.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

public final class ContextEventsTask implements CriticalSection {
    public final int kind;
    public final Object owner;
    public final TransportContext request;

    public ContextEventsTask(Object sheetImporter, TransportContext sheetRef, int i) {
        this.kind = i;
        this.owner = sheetImporter;
        this.request = sheetRef;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                Boolean result;
                TransportContext ref = this.request;
                SQLiteEventStore store = (SQLiteEventStore) this.owner;
                SQLiteDatabase writableDatabase = store.getDb();
                writableDatabase.beginTransaction();
                try {
                    // When no id is found for the context the result is false without querying
                    // events.
                    Long contextId = this.findContextId(writableDatabase, ref);
                    Boolean notFound = Boolean.FALSE;
                    if (contextId == null) {
                        result = notFound;
                    } else {
                        SQLiteDatabase readableDatabase = store.getDb();
                        // LIMIT 1 makes this an existence check; moveToNext is true exactly when
                        // at least one row came back.
                        Cursor cursor = readableDatabase.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            result = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    // Marked successful before returning so the finally block commits rather than
                    // rolls back; an exception thrown earlier skips this and the transaction is
                    // rolled back.
                    writableDatabase.setTransactionSuccessful();
                    return result;
                } finally {
                    writableDatabase.endTransaction();
                }
            default:
                SQLiteEventStore eventStore = (SQLiteEventStore) this.owner;
                return (Iterable) eventStore.loadBatch(this.request);
        }
    }

    /**
     * SQLiteEventStore keeps its context-id lookup private: the library's own getTransportContextId
     * runs through reflection.
     */
    private Long findContextId(SQLiteDatabase db, TransportContext context) {
        try {
            Method method = SQLiteEventStore.class.getDeclaredMethod("getTransportContextId", SQLiteDatabase.class, TransportContext.class);
            method.setAccessible(true);
            return (Long) method.invoke(this.owner, db, context);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked because execute declares no checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }
}

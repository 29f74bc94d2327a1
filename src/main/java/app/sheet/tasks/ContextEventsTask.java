package app.sheet.tasks;

import app.dispatch.PurchaseCallback;
import app.sheet.SheetRef;
import app.db.EventStore;
import app.task.Task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * kind 0 tells whether any event exists for the sheet's context. Every other kind reads those
 * events instead.
 */
public final class ContextEventsTask implements Task {
    public final int kind;
    public final SheetImporter owner;
    public final SheetRef request;

    public ContextEventsTask(SheetImporter sheetImporter, SheetRef sheetRef, int i) {
        this.kind = i;
        this.owner = sheetImporter;
        this.request = sheetRef;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                Boolean result;
                SheetRef ref = this.request;
                EventStore store = (EventStore) owner.handle;
                SQLiteDatabase writableDatabase = store.getDatabase();
                // The lookup and the existence query share one transaction. If either throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back.
                writableDatabase.beginTransaction();
                try {
                    Long contextId = EventStore.findContextId(writableDatabase, ref);
                    Boolean notFound = Boolean.FALSE;
                    // A sheet with no context row counts as having no events.
                    if (contextId == null) {
                        result = notFound;
                    } else {
                        SQLiteDatabase readableDatabase = store.getDatabase();
                        // Only existence matters, so one row is enough.
                        Cursor cursor = readableDatabase.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            result = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    writableDatabase.setTransactionSuccessful();
                    return result;
                } finally {
                    writableDatabase.endTransaction();
                }
            default:
                EventStore eventStore = (EventStore) owner.handle;
                return (Iterable) eventStore.read(new PurchaseCallback(eventStore, 6, this.request));
        }
    }
}

package app.saving;

import android.content.Context;

import app.ads.selection.UiTask;
import app.editor.CachedElement;
import app.sheet.FormatCallback;
import com.gallalor.sheetofpaperview.saving.SavingEngine;
import sheet.SheetFile;
import time.Clock;

public final class SaveController {

    public final SaveRequest saveConfig;
    public SheetFile sheet;

    public boolean saving = false;
    public volatile boolean ready = false;

    public long lastSaveTime = 0;
    public int retryCount = 0;

    public final com.bumptech.glide.manager.e executor =
            new com.bumptech.glide.manager.e(1);

    public SaveController(SaveRequest saveConfig){
        this.saveConfig = saveConfig;
    }

    public final boolean isReady() {
        // All three must hold; ready is volatile so a flag set on another thread is seen here.
        return sheet != null && ready && sheet.initialized;
    }

    public final void save(CachedElement obj, String sheetHash) {
        if (obj != null) {
            // Header field 5 gets the current time only when setObject reports a change.
            if (this.sheet.setObject(obj, obj.idHash)) this.sheet.setHeaderField(5, Clock.now());
        }

        // The task is queued even when obj is null.
        executor.a(new UiTask(this, obj, sheetHash, 9));
    }

    // Writes only sheets with unsaved changes, on a background thread
    public final boolean saveAsync(FormatCallback callback1, boolean clearCaches) {
        if (!isReady()) return false;

        boolean result = false;

        if (saveConfig == null) {
            if (callback1 != null) callback1.dispatchFormat(sheet);
        } else {
            retryCount = 0;
            lastSaveTime = Clock.now();
            Context context = (Context) saveConfig.storage.context;
            SheetFile file = sheet;
            int n = SavingEngine.initMarker;
            // A clean sheet starts no thread, but the callback still fires at once. The method
            // returns true only when a save thread was started.
            if (!file.dirty) {
                if (callback1 != null) callback1.dispatchFormat(file);
            } else {
                // Cleared before the thread starts, so a repeat call for the same changes starts
                // no second thread.
                file.dirty = false;
                new Thread(new SaveRunnable(file, context, clearCaches, callback1)).start();
                result = true;
            }
        }

        return result;
    }
}

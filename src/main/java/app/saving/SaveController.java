package app.saving;

import android.content.Context;

import app.editor.CachedElement;
import app.sheet.FormatCallback;
import app.sheet.MainScreenRunnable;
import app.sheet.SheetFragment;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.gms.internal.ads.SheetLoadListener;
import app.editor.CameraCoordinates;
import sheet.SheetFile;
import time.Clock;

public final class SaveController {

    public final SaveRequest saveConfig;
    public SheetFile sheet;

    public boolean saving = false;
    public volatile boolean ready = false;

    public long lastSaveTime = 0;
    public int changeCount = 0;

    public final java.util.concurrent.Executor executor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    public SaveController(SaveRequest saveConfig){
        this.saveConfig = saveConfig;
    }

    public final boolean isReady() {
        // All three must hold; ready is volatile so a flag set on another thread is seen here.
        return sheet != null && ready && sheet.valid && sheet.closed;
    }

    public final void save(CachedElement obj, String sheetHash) {
        if (obj != null) {
            // Header field 5 gets the current time only when setObject reports a change.
            if (this.sheet.setObject(obj, obj.elementId)) this.sheet.setHeaderField(5, Clock.now());
        }

        // The task is queued even when obj is null.
        executor.execute(() -> storeElement(obj, sheetHash));
    }

    /**
     * Writes the element's cache file: the file comes from the
     * sheet's data dir, the content is the line read (targetPath) or else the element's JSON. Only
     * errors from the JSON save are caught and printed here.
     */
    private void storeElement(CachedElement element, String targetPath) {
        SaveController controller = this;
        if (element != null) {
            element.cacheFile = controller.saveConfig.storage.directories.cacheFileFor(controller.sheet.getCreatedTime(), element);
            if (targetPath == null) {
                try {
                    String path = element.toString();
                    element.saveToFile(path);
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
            } else {
                element.saveToFile(targetPath);
            }

            return;
        }

        // With no element, the only effect is a null check on controller.
        controller.getClass();
    }

    // Writes only sheets with unsaved changes, on a background thread
    public final boolean saveAsync(FormatCallback callback1, boolean clearCaches) {
        if (!isReady()) return false;

        boolean result = false;

        if (saveConfig == null) {
            if (callback1 != null) callback1.dispatchFormat(sheet);
        } else {
            changeCount = 0;
            lastSaveTime = Clock.now();
            Context context = (Context) saveConfig.storage.context;
            SheetFile file = sheet;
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

    /**
     * The sheet-load listener (the SheetLoadListener that EditorTask kind 24 opens the file with): every
     * line read sets the controller's sheet, every element goes to save, the progress to the
     * fragment's loading bar; the whole sheet goes to the view with its camera (header lines 7 to 9)
     * and undo level (line 10), and the controller becomes ready to save; the screen then takes the
 * editing mode.
     */
    public static final class LoadListener extends SheetLoadListener {
        public final SaveController controller;
        public final SheetFragment fragment;

        public LoadListener(SaveController controller, SheetFragment fragment) {
            this.controller = controller;
            this.fragment = fragment;
        }

        @Override
        public void setSheet(SheetFile sheet) {
            controller.sheet = sheet;
        }

        @Override
        public void save(CachedElement element, String line) {
            controller.save(element, line);
        }

        @Override
        public void onProgress(int percent) {
            if (fragment == null || fragment.binding == null) return;
            fragment.binding.progressBar.post(() -> fragment.binding.progressBar.setProgress(percent / 100f, true));
        }

        @Override
        public void onLoaded(SheetFile sheet) {
            if (fragment == null || fragment.binding == null) return;
            SheetOfPaperView view = fragment.binding.sheetOfPaperView;
            view.post(() -> {
                view.setDrawingActions(sheet.getObjects());
                view.setCameraCoordinates(new CameraCoordinates(headerFloat(sheet, 7, 0), headerFloat(sheet, 8, 0), headerFloat(sheet, 9, 1)));
                view.setUndoLevel((int) headerFloat(sheet, 10, 0));
                view.setEditor(controller);
                controller.ready = true;
                new MainScreenRunnable(fragment, 8).run();
                // the editing mode and the tool bar follow the loaded sheet
                fragment.closeDrawerLater();
            });
        }

        private static float headerFloat(SheetFile sheet, int line, float fallback) {
            try {
                return Float.parseFloat((String) sheet.header.get(line));
            } catch (Throwable e) {
                return fallback;
            }
        }
    }
}

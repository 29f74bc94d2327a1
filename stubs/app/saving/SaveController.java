package app.saving;

import app.editor.CachedElement;
import sheet.SheetFile;

/**
 * TEMPORARY stand-in for the project's own src/main/java/app/saving/SaveController.java (issue 6),
 * which does not compile yet; it lets the drawing view and SheetElementListener compile. Only the
 * members they use; nothing here saves. Delete this file once app/saving/SaveController.java
 * compiles (the build stops on the duplicate).
 */
public final class SaveController {
    public SheetFile sheet;
    public boolean saving = false;
    public volatile boolean ready = false;
    public long lastSaveTime = 0;
    public int retryCount = 0;

    public final boolean isReady() {
        return sheet != null && ready;
    }

    public final void save(CachedElement obj, String sheetHash) {
    }

    public final boolean saveAsync(Object callback, boolean clearCaches) {
        return false;
    }
}

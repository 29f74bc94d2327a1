package app.store;

import android.graphics.Bitmap;

import app.editor.ElementManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The list thumbnails: one PNG per sheet, {@code s<id>} in the preview cache dir. */
public final class SheetStore {
    public final File directory;
    /** Thumbnail loads: those with a cached PNG, and those that render the sheet first. */
    public final Executor fileQueue = Executors.newSingleThreadExecutor(SheetStore::daemon);
    public final Executor fallbackQueue = Executors.newSingleThreadExecutor(SheetStore::daemon);

    public SheetStore(File directory) {
        this.directory = directory;
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "thumbnails");
        thread.setDaemon(true);
        return thread;
    }

    public File getCacheFile(long id) {
        directory.mkdirs();
        return new File(directory, "s" + id);
    }

    /** Writes the thumbnail of the live sheet; a sheet with nothing visible has none. */
    public void saveSheet(long id, ElementManager sheet) {
        File file = getCacheFile(id);
        Bitmap bitmap = sheet.getVisibleCount() == 0 ? null : sheet.exportThumbnail();
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }
}

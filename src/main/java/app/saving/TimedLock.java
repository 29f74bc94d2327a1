/*
 * Holds a timed lock as an empty marker file named after its expiry time in the key's directory,
 * the same scheme SaveRunnable uses inline.
 */
package app.saving;

import storage.SheetDirectories;
import app.files.FileUtils;

import java.io.File;
import java.io.IOException;

public final class TimedLock {
    public final SheetDirectories directories;
    public final long key;
    public final long durationMs;
    public volatile long expiresAt;

    public TimedLock(SheetDirectories directories, long key, long durationMs) {
        this.directories = directories;
        this.key = key;
        this.durationMs = durationMs;
    }

    public final void acquire() {
        // Releasing first removes the previous marker, so one lock leaves at most one file. Before
        // any acquire, expiresAt is 0 and the file named 0 is deleted.
        this.release();
        long now = System.currentTimeMillis();
        expiresAt = durationMs + now;

        File file = new File(directories.directoryFor(key), String.valueOf(expiresAt));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        File file = new File(directories.directoryFor(key), String.valueOf(expiresAt));
        FileUtils.delete(file);
    }

}

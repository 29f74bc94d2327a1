package storage;

import app.editor.CachedElement;
import app.saving.SheetRepository;

import java.io.File;

/**
 * Per-sheet data dirs ({@code <directory>/s_<id>}) with the element caches under {@code content}, and
 * the sheet's save lock: an empty file in the data dir named by its expiry time in ms. The lock is
 * held while such a file names a time later than now.
 */
public final class SheetDirectories {
    public final File directory;
    public final SheetRepository repository;

    public SheetDirectories(File directory, SheetRepository repository) {
        this.directory = directory;
        this.repository = repository;
    }

    /** The sheet's data dir, created when missing. */
    public File directoryFor(long id) {
        File dir = new File(directory, "s_" + id);
        dir.mkdirs();
        return dir;
    }

    /** The cache file of one element of the sheet, named by its id's chars in hex (ids hold any char, NUL too). */
    public File cacheFileFor(long id, CachedElement element) {
        File content = new File(directoryFor(id), "content");
        content.mkdirs();
        StringBuilder name = new StringBuilder();
        for (char c : element.elementId.toCharArray()) name.append(String.format("%04x", (int) c));
        return new File(content, name.toString());
    }

    /** True while a save lock of the sheet is live. */
    public boolean isLocked(long id) {
        String[] names = directoryFor(id).list();
        if (names == null) return false;
        long now = System.currentTimeMillis();
        for (String name : names) {
            try {
                if (Long.parseLong(name) > now) return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    /** True when the repository holds a sheet with this id. */
    public boolean contains(long id) {
        return repository.findById(id) != null;
    }
}

package app.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the sheet store. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a directory with its contents; null and missing files are ignored. */
    public static void delete(File file) {
        if (file == null) return;
        clearDirectory(file);
        file.delete();
    }

    /** Makes the directory (and its parents) if missing. */
    public static void prepareDirectory(File dir) {
        dir.mkdirs();
    }

    /** Deletes what a directory holds and keeps the directory. */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) delete(file);
    }

    /** The file itself when it does not exist yet, else the first free "name_n.ext" beside it. */
    public static File create(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        File free = file;
        for (int n = 1; free.exists(); n++) free = new File(file.getParentFile(), base + "_" + n + ext);
        return free;
    }

    /** Copies the stream into the file and closes it; returns the file, or null when it failed. */
    public static File copyInto(File file, InputStream in) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            delete(file);
            return null;
        }
    }
}

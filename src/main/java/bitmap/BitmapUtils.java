package bitmap;

import java.io.File;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Deletes the file if there is one; null is allowed. */
    public static void delete(File file) {
        if (file != null) {
            file.delete();
        }
    }
}

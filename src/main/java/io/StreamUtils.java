package io;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes a Closeable and ignores any failure; anything else is left alone. */
    public static void closeQuietly(Object value) {
        if (value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (Exception ignored) {
            }
        }
    }
}

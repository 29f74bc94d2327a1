/*
 * Unchecked generic cast; a mismatch fails later, where the result is used.
 */
package util;

public final class Casts {
    private Casts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value) {
        return (T) value;
    }
}

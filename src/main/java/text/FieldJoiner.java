/*
 * Accumulates label=value pairs into a braced, comma-separated string.
 */
package text;

/** Builds a "{label=value, ...}" description for toString. */
public final class FieldJoiner {
    private final StringBuilder text;

    public FieldJoiner(int capacity) {
        text = new StringBuilder(capacity * 16).append('{');
    }

    public void add(Object value, String label) {
        // A length above 1 means a pair already follows the brace: add(3, "w") then add("a", "n")
        // gives {w=3, n=a}.
        if (text.length() > 1) text.append(", ");
        text.append(label).append('=').append(value);
    }

    public void add(long value, String label) {
        add((Object) value, label);
    }

    @Override
    public String toString() {
        return text + "}";
    }
}

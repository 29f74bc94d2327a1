package C1;

/**
 * Told once whether a piece of ad content loaded.
 */
public interface LoadCallback {
    void onResult(boolean success);
}

package app.pool;

/**
 * Receives a view once it is ready to be shown.
 */
public interface ViewReadyCallback {
    void accept(Object view);
}

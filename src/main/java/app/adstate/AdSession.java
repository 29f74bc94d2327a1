package app.adstate;

/**
 * Told when a full-screen ad is gone or could not show, so the work it stood before goes on.
 */
public interface AdSession {
    void finish();
}

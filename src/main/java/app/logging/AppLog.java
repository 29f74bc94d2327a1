package app.logging;

import android.util.Log;

/**
 * The app's log: messages at a priority, and named analytics events.
 */
public final class AppLog {
    private static final String TAG = "SheetOfPaper";

    private AppLog() {
    }

    /** Logs at an android.util.Log priority (2 verbose to 7 assert), with the throwable if any. */
    public static void log(int priority, Throwable error, String message) {
        Log.println(priority, TAG, error == null ? message : message + "\n" + Log.getStackTraceString(error));
    }

    /** Records an analytics event; an error event is logged as a warning. */
    public static void logEvent(String event, boolean error) {
        log(error ? Log.WARN : Log.INFO, null, "event: " + event);
    }
}

package events;

import android.util.Log;

/**
 * The app's event log (analytics is not served, so events go to the system log).
 */
public final class EventLog {
    private EventLog() {
    }

    public static void log(String event, boolean flag) {
        Log.i("events", event);
    }
}

package logging;

import android.util.Log;

/**
 * Debug log of the drawing view.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("SheetOfPaperView", message);
    }
}

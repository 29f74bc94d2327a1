package time;

/**
 * The app's time source: wall-clock milliseconds, the same scale the gesture code compares with
 * System.currentTimeMillis.
 */
public final class Clock {
    private Clock() {
    }

    /** Dark (light = true) or light status-bar icons. */
    public static void setLightStatusBar(android.view.Window window, boolean light) {
        androidx.core.view.WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

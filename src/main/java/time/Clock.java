package time;

/**
 * The app's time source: wall-clock milliseconds, the same scale the gesture code compares with
 * System.currentTimeMillis.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

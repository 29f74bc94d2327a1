package com.gallalor.sheetofpaperview;

/**
 * Small numeric helpers of the app.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The smallest of three values. */
    public static float min(float a, float b, float c) {
        return Math.min(a, Math.min(b, c));
    }
}

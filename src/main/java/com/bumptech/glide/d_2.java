package com.bumptech.glide;

/**
 * Small numeric helpers of the app.
 */
public final class d_2 {

    private d_2() {
    }

    /** The smallest of three values. */
    public static float k(float a, float b, float c) {
        return Math.min(a, Math.min(b, c));
    }
}

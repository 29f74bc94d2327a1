package animation;

/**
 * Small arithmetic helpers.
 */
public final class Interpolators {

    private Interpolators() {
    }

    /** (a - b) * c + d. */
    public static float addScaledDifference(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}

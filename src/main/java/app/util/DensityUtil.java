package app.util;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {}

    /**
     * Rounds to whole pixels: 160dp at density 2.75 gives 440 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

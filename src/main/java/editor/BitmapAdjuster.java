package editor;

import android.content.Context;

/**
 * Limits for bitmaps placed on the sheet: at most the largest bitmap the view's canvas draws and
 * at most a quarter of the heap at 4 bytes a pixel.
 */
public final class BitmapAdjuster {
    public final Context context;
    public long maxPixels;

    public BitmapAdjuster(Context context, int maxBitmapSize) {
        this.context = context;
        this.maxPixels = Math.min(maxBitmapSize, Runtime.getRuntime().maxMemory() / 4 / 4);
    }
}

package app.editor;

import android.graphics.RectF;

/**
 * Parameters for ElementManager.exportBitmap; width times height of the result comes close to
 * maxPixels after rounding.
 */
public final class BitmapOptions {
  public RectF bounds;                    // area to render; null = bounds of all elements
  public float scale;                     // padding relative to the size of the bounds
  public long maxPixels;                  // pixel count of the resulting bitmap
  public boolean includeOverlay;          // draw the overlay first
}

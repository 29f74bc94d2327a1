/*
 * Fills the whole given area with one colour as a sheet background; the single Paint is reused for
 * every draw.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import overlay.OverlayRenderer;

/**
 * A sheet background of one colour.
 */
public final class SolidBackground implements OverlayRenderer {
    public final Paint paint = new Paint();

    public SolidBackground(int colour) {
        paint.setColor(colour);
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        canvas.drawRect(area, paint);
    }
}

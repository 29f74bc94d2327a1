/*
 * Draws a path as a dashed line at half the stroke width, with each dash and each gap twice the
 * stroke width long.
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class DashedStroke extends PlainStroke {

  public DashedStroke() {
    super();
  }

  public DashedStroke(int color, float width, int alpha) {
    super(color, width, alpha);
  }

  /* =====    Interface overrides    ===== */

  @Override
  public final synchronized void draw(Canvas canvas, Path path, int canvasColor, boolean solidBackground) {
    applyPaint(paint, canvasColor, solidBackground);
    // This overrides the width that applyPaint just set. For example, width 25 gives a 12.5 line
    // with 50-long dashes and 50-long gaps.
    paint.setStrokeWidth(width / 2);
    final PathMeasure meas = new PathMeasure(path, false);
    float offset = 0;
    // Each contour of the path is measured and drawn separately with its own dash effect.
    do {
      final float length = meas.getLength();
      final Path segment = new Path();
      meas.getSegment(0, length, segment, true);
      paint.setPathEffect(new DashPathEffect(new float[]{width * 2, width * 2}, offset));
      canvas.drawPath(segment, paint);
      // The dash phase for the next contour grows by this contour's length.
      offset += length;
    } while (meas.nextContour());
  }

  @Override
  public final BaseStroke copy() {
    return new DashedStroke(color, width, alpha);
  }

  @Override
  public final Object clone() {
    return new DashedStroke(color, width, alpha);
  }

  @Override
  public final String getTypeId() {
    return "d";
  }

  /* =====    Overrides for PlainStroke    ===== */

  @Override
  public final PlainStroke duplicate() {
    return new DashedStroke(color, width, alpha);
  }

}

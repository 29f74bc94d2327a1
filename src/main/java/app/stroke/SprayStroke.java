/*
 * Draws a path as scattered dots within half the stroke width of it, instead of a line.
 * sprayPoints walks each contour at fixed steps and scatters random dots around each sampled
 * position. The fixed random seed gives the same path the same pattern on every redraw.
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Random;

public final class SprayStroke extends PlainStroke {

  public SprayStroke() {
    super();
  }

  public SprayStroke(int color, float width, int alpha) {
    super(color, width, alpha);
  }

  /* =====    Interface overrides    ===== */

  @Override
  public final synchronized void draw(Canvas canvas, Path path, int canvasColor, boolean solidBackground) {
    applyPaint(paint, canvasColor, solidBackground);
    // Dots are drawn without antialiasing or dithering, and the paint keeps these settings after
    // the draw.
    paint.setAntiAlias(false);
    paint.setDither(false);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Dot size is a twentieth of the width, at least 1. For example, width 25 gives 1.25.
    paint.setStrokeWidth(Math.max(1f, width / 20));
    sprayPoints(canvas, path, width / 2, paint);
  }

  @Override
  public final BaseStroke copy() {
    return duplicate();
  }

  @Override
  public final Object clone() {
    return duplicate();
  }

  @Override
  public final String getTypeId() {
    return "r";
  }

  /* =====    Overrides for PlainStroke    ===== */

  @Override
  public final PlainStroke duplicate() {
    return new SprayStroke(color, width, alpha);
  }

  /* =====    Static helpers    ===== */

  public static void sprayPoints(Canvas canvas, Path path, float density, Paint paint) {
    // A density below 1 is raised to 1, which keeps the sampling step positive.
    density = Math.max(1, density);
    final PathMeasure meas = new PathMeasure(path, false);
    final Random random = new Random(87457638929211L);
    do {
      final float length = meas.getLength();
      // Zero-length contours are skipped.
      if (length != 0) {
        float distanceIndex = 0;
        int dotIndex = 0;
        final float[] pos = new float[2];
        // The budget is 20 dots per density step of length, at least 20. For example, length 100
        // and density 12.5 give 160 dots, or 320 floats.
        final int pointCount = (int)(20 * Math.max(1, length / density));
        final float[] points = new float[pointCount * 2];
        // The contour is sampled every density units. Each sample places up to 20 dots offset
        // within plus or minus density in x and y.
        while (distanceIndex < length) {
          meas.getPosTan(distanceIndex, pos, null);
          for (int i = 0; i < 20; i++) {
            // After the increment, dotIndex is the y slot. The check ensures both x and y fit
            // before writing, and stops the sample once the array is full.
            if (points.length > ++dotIndex) {
              points[dotIndex - 1] = random.nextFloat() * density * 2 - density + pos[0];
            } else break;
            points[dotIndex++] = random.nextFloat() * density * 2 - density + pos[1];
          }
          distanceIndex += density;
        }
        canvas.drawPoints(points, paint);
      }
    } while (meas.nextContour());
  }

}

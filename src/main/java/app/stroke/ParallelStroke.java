/*
 * Draws a path as a bundle of thin parallel lines spread across the stroke width, with short
 * vertical bars at segment ends. draw sizes the paint and then renders the shared tempPath that
 * buildParallelPath fills. The number of copies on each side is stored in JSON under "v".
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import geometry.ImagePoint;
import path.PathSimplifier;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParallelStroke extends PlainStroke {

  /**
   * Shifted copies drawn on each side of the centre line. readJson keeps this at 1 or more.
   */
  public byte copies;

  /**
   * buildParallelPath resets and returns this same object on every call, so its result is
   * overwritten by the next build.
   */
  public final Path tempPath;

  /* =====    Constructors    ===== */

  public ParallelStroke() {
    copies = 1;
    tempPath = new Path();
  }

  public ParallelStroke(final ParallelStroke source) {
    super(source.color, source.width, source.alpha);
    copies = source.copies;
    tempPath = new Path();
  }

  /* =====    JSON    ===== */

  @Override
  public final void writeJson(final JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("v", copies);
  }

  @Override
  public final void readJson(final JSONObject json) throws JSONException {
    super.readJson(json);
    // The cast keeps only the low byte, so 200 becomes -56 and then falls back to 1.
    byte copies = (byte)json.optInt("v", 1);
    this.copies = copies > 0 ? copies : 1;
  }

  /* =====    Interface overrides    ===== */

  @Override
  public final Object clone() {
    return new ParallelStroke(this);
  }

  @Override
  public final BaseStroke copy() {
    return new ParallelStroke(this);
  }

  @Override
  public final void draw(Canvas canvas, Path path, int canvasColor, boolean solidBackground) {
    synchronized (this) {
      applyPaint(paint, canvasColor, solidBackground);
      final Paint p = paint;
      synchronized (this) {
        p.setStrokeWidth(width / (copies * 2 + 1));
        final Path parallel = buildParallelPath(path, copies);
        canvas.drawPath(parallel, p);
      }
    }
  }

  @Override
  public final String getTypeId() {
    return "f";
  }

  /* =====    Overrides for PlainStroke   ===== */

  @Override
  public final PlainStroke duplicate() {
    return new ParallelStroke(this);
  }

  /* =====    Helpers    ===== */

  /** <p> Builds the path with {@code copies} shifted copies on each side and joins the ends. </p> **/
  public final synchronized Path buildParallelPath(final Path path, final int copies) {
    // Copy i is shifted by i*segment, so the outermost copies sit segment*copies above and below
    // the original.
    final float segment = width / (copies * 2 + 1);
    tempPath.reset();
    if (path.isEmpty()) return tempPath;
    tempPath.addPath(path);
    for (int i = 1; i < copies + 1; i++) {
      // Copies are shifted vertically only, with dx 0, so the spacing thins where the path runs
      // steeply.
      tempPath.addPath(path, 0, i * segment);
      tempPath.addPath(path, 0, i * -segment);
    }
    final ArrayList<ImagePoint> points = PathSimplifier.toPointPairs(path);
    // The points are taken as consecutive start and end pairs, and bars are added only when the
    // count is even.
    if (points.size() % 2 == 0) {
      for (int i = 0; i < points.size(); i += 2) {
        final PointF start = points.get(i);
        final PointF end = points.get(i + 1);
        // Each bar runs from segment*copies above to segment*copies below the point, joining the
        // outermost copies. With segment 5 and copies 2, that is ±10.
        tempPath.moveTo(start.x, start.y + segment * copies);
        tempPath.lineTo(start.x, start.y - segment * copies);
        tempPath.moveTo(end.x, end.y + segment * copies);
        tempPath.lineTo(end.x, end.y - segment * copies);
      }
    }
    return tempPath;
  }

}

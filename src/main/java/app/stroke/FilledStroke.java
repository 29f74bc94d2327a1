/*
 * Fills the area enclosed by the path instead of stroking its outline. Color and alpha come from
 * applyPaint, and every copy is built through duplicate.
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class FilledStroke extends PlainStroke {

  public FilledStroke() {
    super();
  }

  public FilledStroke(int color, float width, int alpha) {
    super(color, width, alpha);
  }

  /* =====    Interface overrides    ===== */

  @Override
  public final synchronized void draw(Canvas canvas, Path path, int canvasColor, boolean solidBackground) {
    applyPaint(paint, canvasColor, solidBackground);
    // applyPaint never sets the style, so FILL must be set here. It stays set on this stroke's own
    // paint after the draw.
    paint.setStyle(Paint.Style.FILL);
    canvas.drawPath(path, paint);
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
    return "i";
  }

  /* =====    Overrides for PlainStroke    ===== */

  @Override
  public final PlainStroke duplicate() {
    return new FilledStroke(color, width, alpha);
  }

}

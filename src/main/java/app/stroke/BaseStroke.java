package app.stroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.editor.JsonElement;
import sheet.ShapeFactory;

/** <p> Base class for drawing strokes. </p> **/
public abstract class BaseStroke extends JsonElement implements Cloneable {

  /**
   * Template paint that every PlainStroke copies at construction. Later changes here affect only
   * strokes created afterwards.
   */
  public static final Paint defaultPaint = new Paint();

  public static final ShapeFactory sharedCache;

  public float width = 25;
  public int color = Color.BLACK;
  public int alpha = 255;


  static {
    defaultPaint.setAntiAlias(true);
    defaultPaint.setColor(Color.BLACK);
    defaultPaint.setStrokeWidth(25);
    defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    defaultPaint.setStyle(Paint.Style.STROKE);
    defaultPaint.setStrokeJoin(Paint.Join.ROUND);
    defaultPaint.setStrokeCap(Paint.Cap.ROUND);
    defaultPaint.setDither(true);
    defaultPaint.setShader(null);
    sharedCache = new ShapeFactory(2);
  }


  public BaseStroke() {}

  public BaseStroke(final int color, final float width, final int alpha) {
    // Width is at least 1 and alpha is clamped to 0..255, so 300 becomes 255. The no-arg
    // constructor keeps 25, black and 255.
    this.width = Math.max(1, width);
    this.color = color;
    this.alpha = Math.min(255, Math.max(0, alpha));
  }


  public static boolean isTransparent(final int color) {
    // Only the alpha channel decides transparency. The RGB bits are ignored.
    return Color.alpha(color) == 0;
  }

  /* =====    Interface overrides    ===== */

  @Override
  public final boolean equals(final Object object) {
    if (!(object instanceof BaseStroke)) return false;
    // The same object returns true without comparing fields.
    if (object == this) return true;
    final BaseStroke other = (BaseStroke)object;
    // The class check keeps, for example, a dashed and a plain stroke with equal fields from being
    // equal.
    return other.alpha == alpha &&
           other.color == color &&
           other.width == width &&
           other.getClass().equals(this.getClass());
  }

  @Override
  public final String toString() {
    return toJson().toString();
  }

  /** <p> Draws the stroke along the given path on canvas. </p> **/
  public abstract void draw(Canvas canvas,
                            Path path,
                            int canvasColor,
                            boolean solidBackground);

  /** <p> Creates copy of this object. </p> **/
  public abstract BaseStroke copy();

  /** <p> Configures paint with this stroke's color, alpha, width and blend mode;
   *  a transparent color draws with the canvas color or clears. </p> **/
  public final void applyPaint(final Paint dst, final int canvasColor, final boolean solidBackground) {
    // A transparent stroke paints with the canvas color at full opacity.
    dst.setColor(isTransparent(color) ? canvasColor : color);
    dst.setAlpha(isTransparent(color) ? 255 : alpha);
    dst.setStrokeWidth(width);
    // When the flag is false, a transparent stroke uses CLEAR and erases pixels instead of
    // drawing.
    if (!isTransparent(color) || solidBackground) {
      dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    } else {
      dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
  }

}

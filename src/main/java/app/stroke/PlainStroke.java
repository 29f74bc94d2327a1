/*
 * Base stroke that draws the path with a per-instance copy of defaultPaint, set up by applyPaint
 * on each draw. Color, alpha and width are stored in JSON under "c", "a" and "s". Subclasses
 * change draw, getTypeId and duplicate. clone and copy both go through duplicate.
 */
package app.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainStroke extends BaseStroke {

  /**
   * Each stroke owns a copy, so a subclass changing its style or effect does not touch
   * defaultPaint or other strokes.
   */
  public final Paint paint;

  public float lastX;
  public float lastY;

  public final Path path;

  /* =====    Constructors    ===== */

  public PlainStroke() {
    path = new Path();
    paint = new Paint(defaultPaint);
  }

  /**
   * Only color, width and alpha are taken from the source. The path and last coordinates start
   * fresh.
   */
  public PlainStroke(final PlainStroke source) {
    super(source.color, source.width, source.alpha);
    path = new Path();
    paint = new Paint(defaultPaint);
  }

  public PlainStroke(int color, float width, int alpha) {
    super(color, width, alpha);
    path = new Path();
    paint = new Paint(defaultPaint);
  }

  /* =====    JSON    ===== */

  @Override
  public void writeJson(final JSONObject json) throws JSONException {
    json.put("c", color)
        .put("a", alpha)
        .put("s", width);
  }

  @Override
  public void readJson(final JSONObject json) throws JSONException {
    // Values are taken as stored, without the constructor's clamping. getDouble and getInt throw
    // JSONException when a key is missing.
    width = (float)json.getDouble("s");
    alpha = json.getInt("a");
    color = json.getInt("c");
  }

  /* =====    Interface overrides    ===== */

  @Override
  public Object clone() {
    return duplicate();
  }

  @Override
  public BaseStroke copy() {
    return duplicate();
  }

  @Override
  public void draw(Canvas canvas,
                   Path path,
                   int canvasColor,
                   boolean solidBackground) {
    applyPaint(paint, canvasColor, solidBackground);
    canvas.drawPath(path, paint);
  }

  @Override
  public String getTypeId() {
    return "s";
  }

  /* =====    Copying   ===== */

  public PlainStroke duplicate() {
    // A subclass that does not override this would be copied as a plain PlainStroke.
    return new PlainStroke(this);
  }

}

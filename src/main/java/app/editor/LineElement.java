/*
 * A drawable stroke made of a Line and a BaseStroke style, stored under "l" and "p". The Path
 * built from the line is cached alongside the bounds. invalidateBounds drops both, together with
 * the line's own caches, and computeBounds rebuilds them. Hit testing samples that path, while
 * getPath returns null.
 */
package app.editor;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallalor.sheetofpaperview.objects.lines.Line;

import org.json.JSONException;
import org.json.JSONObject;

import app.stroke.BaseStroke;
import geometry.ImagePoint;
import sheet.ShapeFactory;
import shape.ElementPath;

public final class LineElement extends DrawableElement {

  public Line line;
  public BaseStroke style;
  public Path path;

  public LineElement(Line line, BaseStroke style) {
    super();
    this.line = line;
    this.style = style;
    this.path = line.toPath();
  }

  public LineElement() {
    super();
  }

  @Override
  public final void writeJson(JSONObject dest) throws JSONException {
    dest.put("l", line.toJson(1))
            .put("p", style.toJson());
    super.writeJson(dest);
  }

  @Override
  public final void readJson(JSONObject source) throws JSONException {
    line = Line.fromJson(source.getJSONObject("l"));

    JSONObject strokeJson = source.getJSONObject("p");
    // A stroke map without "t" is read as type "s".
    if (!strokeJson.has("t")) {
      try {
        strokeJson.put("t", "s");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    ShapeFactory factory = BaseStroke.sharedCache;
    JsonElement parsed = null;
    // Lookup and read errors are swallowed here and surface as the JSONException below.
    try {
      JsonElement candidate = (JsonElement) factory.findByTypeId(strokeJson.getString("t"));
      if (candidate != null) {
        candidate.readJson(strokeJson);
        parsed = candidate;
      }
    } catch (Exception e) {
    }
    BaseStroke style = (BaseStroke) parsed;
    // Without a style the line can be neither measured nor drawn, so the element is rejected.
    if (style == null) throw new JSONException("Unknown stroke: " + strokeJson);

    this.style = style;
    path = line.toPath();
    // super.readJson ends in invalidateBounds, which clears the path just built; computeBounds
    // rebuilds it on its next call.
    super.readJson(source);
  }

  @Override
  public final String getTypeId() {
    return "l";
  }

  @Override
  public final void invalidateBounds() {
    bounds = null;
    path = null;
    if (line != null) line.clearCaches();
  }

  @Override
  public final boolean hitTest(ImagePoint pt) {
    // After invalidateBounds drops the path, there is no hit until computeBounds has run again.
    if (!selectable || path == null || path.isEmpty()) return false;

    if (bounds == null) bounds = computeBounds();
    if (!bounds.contains(pt.x, pt.y)) return false;

    // Sample points along the path and check their distance to the point
    float x = pt.x, y = pt.y;
    float r = style.width / 2f;
    // A zero step would never advance along the path; a stroke without width is never hit.
    if (r <= 0) return false;
    PathMeasure pm = new PathMeasure(path, false);
    float[] pos = new float[2];
    float len = pm.getLength();
    // Samples every r along the path; for example, width 4 gives r 2 and samples at 0, 2, 4 and so
    // on. The box check skips the square root for distant samples.
    for (float d = 0; d <= len; d += r) {
      pm.getPosTan(d, pos, null);
      float dx = pos[0] - x, dy = pos[1] - y;
      if (Math.abs(dx) <= r && Math.abs(dy) <= r) {
        if (Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) <= r)
          return true;
      }
    }
    return false;
  }

  @Override
  public final RectF computeBounds() {
    if (path == null) path = line.toPath();
    if (bounds == null) {
      PointF min = line.minPoint();
      PointF max = line.maxPoint();
      // Example: a line spanning (0,0) to (10,5) with width 4 gives bounds (-2,-2,12,7).
      float pad = style.width / 2f;
      bounds = new RectF(min.x - pad, min.y - pad, max.x + pad, max.y + pad);
    }
    return new RectF(bounds);
  }

  @Override
  public final ElementPath getPath() {
    return null;
  }

  @Override
  public final boolean isFilled() {
    // A transparent colour counts as filled, and ElementManager.getBounds leaves such lines out.
    return BaseStroke.isTransparent(style.color);
  }

  @Override
  public final void drawContent(Canvas canvas, boolean solidBackground, int backgroundColor) {
    style.draw(canvas, line.toPath(), backgroundColor, solidBackground);
  }

  @Override
  public final DrawableElement applyTransform(Matrix m) {
    line.transform(m);
    float[] values = new float[9];
    m.getValues(values);
    // values[0] is the scale times the cosine of any rotation; the mapped x axis is as long as the
    // scale itself, so a quarter turn keeps the width.
    values[0] = (float) Math.hypot(values[0], values[3]);
    // Example: a scale of 2 with a quarter turn has values[0] of 0 and values[3] of 2, so the
    // width doubles.
    style.width *= values[0];
    // The matrix is now baked into the line, so any view transform is cleared rather than applied
    // on top.
    transform = null;
    invalidateBounds();
    return this;
  }

}

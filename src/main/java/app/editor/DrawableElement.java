/*
 * Base for elements that are drawn on a canvas, hit-tested and reported to a listener. The bounds
 * field caches computeBounds and is dropped by invalidateBounds whenever data or geometry change,
 * either through readJson or notifyChanged; it is rebuilt lazily. The default hitTest first
 * narrows by those bounds, then tests the first contour of getPath. drawIfVisible applies the
 * optional transform and draws only when the canvas does not reject the bounds.
 */
package app.editor;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import contour.ContourList;
import contour.PathContour;
import geometry.ImagePoint;
import shape.ElementPath;

public abstract class DrawableElement extends CachedElement {

    public int layer = 0;
    public final boolean selectable = true;
    public boolean selected = false;
    public boolean hardwareOnly = false;

    public Matrix transform = null;

    public RectF bounds;

    public final ArrayList<DrawableElement> children = new ArrayList<>();

    public ElementListener listener;

    public void invalidateBounds() {
        bounds = null;
    }

    @Override
    public void writeJson(JSONObject dest) throws JSONException {
        super.writeJson(dest);
        dest.put("_l", layer);
    }

    @Override
    public void readJson(JSONObject source) throws JSONException {
        super.readJson(source);
        if (source.has("_l")) layer = source.getInt("_l");
        // Layer or data may have changed, so cached bounds are dropped.
        invalidateBounds();
    }

    /**
     * A null path lets the bounds test alone decide, and fewer than three points never hit. For
     * the square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the right edge straddles y=5
     * with both ends to the right, so crossings flips to 1 and the point hits. The left edge lies
     * wholly to the left and is skipped.
     */
    public boolean hitTest(ImagePoint pt) {
        if (!selectable) return false;

        if (bounds == null) bounds = computeBounds();
        if (!bounds.contains(pt.x, pt.y)) return false;

        ElementPath ep = getPath();
        if (ep == null) return true;

        // Crossing test against the first contour; a point on an edge counts as a hit.
        PointF point = new ImagePoint(pt.x, pt.y);
        PathContour contour = (PathContour) ((ContourList) ep.contours).get(0);
        PointF target = new ImagePoint(point.x, point.y);
        int size = contour.size();
        int crossings;
        if (size >= 3) {
            PointF prev = (ImagePoint) contour.get(0);
            crossings = 0;
            int index = 1;
            while (index <= size) {
                PointF cur = (ImagePoint) (index == size ? contour.get(0) : contour.get(index));
                float curY = cur.y;
                float targetY = target.y;
                // Falling out of this block sets crossings to -1, which ends the loop and counts
                // as a hit. That happens when the point sits on a vertex or a horizontal edge, or
                // when the cross product is 0 because the point lies on the edge line.
                onEdge: {
                    if (curY == targetY) {
                        float curX = cur.x;
                        float targetX = target.x;
                        if (curX == targetX || (prev.y == targetY && (curX > targetX) == (prev.x < targetX))) {
                            break onEdge;
                        }
                    }
                    float prevY = prev.y;
                    // Edges with both ends on the same side of the point's y are skipped.
                    // Comparing with < puts each vertex on exactly one side, so a vertex on the
                    // ray is not counted twice.
                    if ((prevY < targetY) == (curY < targetY)) {
                        index++;
                        prev = cur;
                        continue;
                    }
                    float prevX = prev.x;
                    float targetX = target.x;
                    float curX = cur.x;
                    if (prevX >= targetX) {
                        if (curX > targetX) {
                            crossings = 1 - crossings;
                            index++;
                            prev = cur;
                            continue;
                        }
                    } else if (!(curX > targetX)) {
                        index++;
                        prev = cur;
                        continue;
                    }
                    // Here the edge straddles the point's x. The sign of the cross product,
                    // matched against the edge's direction, tells whether the crossing lies to the
                    // right of the point.
                    double cross = (double) (prevX - targetX) * (curY - targetY) - (double) (curX - targetX) * (prevY - targetY);
                    if (cross != 0.0) {
                        if ((cross > 0.0) == (curY > prevY)) {
                            crossings = 1 - crossings;
                        }
                        index++;
                        prev = cur;
                        continue;
                    }
                }
                crossings = -1;
                break;
            }
        } else {
            crossings = 0;
        }
        return crossings != 0;
    }

    public boolean onTouch(MotionEvent ev) {
        return false;
    }

    public void onRelease() {
    }

    /**
     * Bounds are dropped before the listener runs, so any bounds it computes reflect the change.
     */
    public final void notifyChanged(boolean geometry) {
        invalidateBounds();
        if (listener != null) listener.onChanged(this, geometry);
    }

    public abstract DrawableElement applyTransform(Matrix m);

    public abstract RectF computeBounds();

    public abstract ElementPath getPath();

    public abstract boolean isFilled();

    public abstract void drawContent(Canvas canvas, boolean solidBackground, int backgroundColor);

    /**
     * Bounds are computed after the transform is concatenated, so quickReject compares them in the
     * element's own coordinates. The return value is whether drawContent ran, and the canvas is
     * restored on both paths.
     */
    public final boolean drawIfVisible(Canvas canvas, boolean solidBackground, int backgroundColor) {

        canvas.save();
        if (transform != null) canvas.concat(transform);

        RectF bounds = computeBounds();
        if (bounds != null && selectable) {
            if (!canvas.quickReject(bounds, Canvas.EdgeType.BW)) {
                drawContent(canvas, solidBackground, backgroundColor);
                canvas.restore();
                return true;
            }
        }

        canvas.restore();
        return false;
    }

}

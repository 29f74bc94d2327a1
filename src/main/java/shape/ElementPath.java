package shape;

import android.graphics.Paint;

import contour.ContourList;

/**
 * The outline of an element: its contours (DrawableElement.hitTest tests the first) and a paint.
 */
public final class ElementPath {
    public ContourList contours;
    public Paint paint;
}

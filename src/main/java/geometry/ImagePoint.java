package geometry;

import android.graphics.PointF;

/**
 * A point of a drawing, in drawing coordinates.
 */
public class ImagePoint extends PointF {

    public ImagePoint() {
    }

    public ImagePoint(float x, float y) {
        super(x, y);
    }

    public ImagePoint(PointF p) {
        super(p.x, p.y);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}

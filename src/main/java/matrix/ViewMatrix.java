package matrix;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * The view's drawing-to-view matrix: a uniform scale and a translation.
 */
public class ViewMatrix extends Matrix {

    private final float[] values = new float[9];

    public float getScale() {
        getValues(values);
        return values[MSCALE_X];
    }

    public PointF mapPoint(PointF point) {
        float[] pts = {point.x, point.y};
        mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /**
     * Sets only the translation and keeps the scale, so setScale followed by setTranslate gives
     * both (the camera code relies on this).
     */
    @Override
    public void setTranslate(float dx, float dy) {
        getValues(values);
        values[MTRANS_X] = dx;
        values[MTRANS_Y] = dy;
        setValues(values);
    }
}

package geometry;

import android.graphics.PointF;

import com.gallalor.sheetofpaperview.objects.lines.StraightLine;

/**
 * Plane geometry on points. Angles are in radians, measured from the +x axis towards +y.
 */
public final class Geometry {

    private Geometry() {
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new ImagePoint((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    /** Direction from a to b, in (-π, π]. */
    public static float angle(PointF a, PointF b) {
        return (float) Math.atan2(b.y - a.y, b.x - a.x);
    }

    /** Direction from a to b, in [0, 2π). */
    public static float angle360(PointF a, PointF b) {
        float angle = angle(a, b);
        return angle < 0 ? angle + (float) (2 * Math.PI) : angle;
    }

    /**
     * Direction from center to p in [0, 2π), counted counter-clockwise on screen (towards -y), as
     * with a y axis pointing up; Arc turns it into Android's clockwise degrees.
     */
    public static float angleOf(PointF center, PointF p) {
        float angle = (float) Math.atan2(center.y - p.y, p.x - center.x);
        return angle < 0 ? angle + (float) (2 * Math.PI) : angle;
    }

    /** Rise over run; NaN when a and b share x (vertical). */
    public static float slope(PointF a, PointF b) {
        return a.x == b.x ? Float.NaN : (b.y - a.y) / (b.x - a.x);
    }

    /** p turned by angle about pivot. */
    public static PointF rotate(PointF p, PointF pivot, float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float dx = p.x - pivot.x;
        float dy = p.y - pivot.y;
        return new ImagePoint((float) (pivot.x + dx * cos - dy * sin), (float) (pivot.y + dx * sin + dy * cos));
    }

    /** Angle at b between the rays to a and to c, in [0, π]. */
    public static float vertexAngle(PointF a, PointF b, PointF c) {
        return angleBetween(angle(b, a), angle(b, c));
    }

    /** Smallest difference of two directions, in [0, π]. */
    public static float angleBetween(float angle1, float angle2) {
        double diff = Math.abs(angle1 - angle2) % (2 * Math.PI);
        return (float) (diff > Math.PI ? 2 * Math.PI - diff : diff);
    }

    /**
     * Whether a lies strictly between b and c: on x, or on y when b and c share x.
     */
    public static boolean isBetween(PointF a, PointF b, PointF c) {
        if (b.x != c.x) {
            return (a.x - b.x) * (a.x - c.x) < 0;
        }
        return (a.y - b.y) * (a.y - c.y) < 0;
    }

    /** Foot of the perpendicular from p to the (unbounded) line through the line's two points. */
    public static PointF closestPoint(PointF p, StraightLine line) {
        PointF a = line.startPoint();
        PointF b = line.endPoint();
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0) {
            return new ImagePoint(a);
        }
        float t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared;
        return new ImagePoint(a.x + t * dx, a.y + t * dy);
    }
}

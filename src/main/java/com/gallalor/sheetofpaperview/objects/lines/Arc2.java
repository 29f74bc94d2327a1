/*
 * Models a circular arc through three points. prepareArc finds the radius and centre of the circle
 * through them and derives start, sweep and end angles in degrees. It stores these in fields that
 * addToPathChain, length, getArcBound and the accessors read. Each constructor that takes points
 * reruns prepareArc, as do clearCaches and fix, so the fields follow the current point order.
 * Drawing either extends the path with a straight line (two points, or a nearly flat arc) or turns
 * the angles into radians and emits cubic Bezier segments built by addBezierArcToPath.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallalor.sheetofpaperview.MathUtils;

import geometry.ImagePoint;

import animation.Interpolators;

import anchors.Anchor;

import svg.SVGPathData;

public class Arc2 extends Line implements Simple, SVGConverter {

    /**
     * Used as the modulus in normalizeRadians and, divided by maxSegments, as the widest angle one
     * Bezier segment may span.
     */
    private static final double FULL_CIRCLE_RADIANS = Math.toRadians(360); // 2*pi

    private PointF circumcenter;
    /**
     * Filled in by prepareArc: R is the circumradius in point units, and the three angles are in
     * degrees, with endAngle raised by 360 once if it comes out negative.
     */
    private float R, startAngle, sweepAngle, endAngle;

    /**
     * The returned arc's middle point is the midpoint of a and b, so its three points are
     * collinear.
     */
    public static Arc straightArc(ImagePoint a, ImagePoint b) {
        return new Arc(a, Geometry.midpoint(a, b), b);
    }

    public static Arc straightArc(StraightLine line) {
        return straightArc(line.startPoint(), line.endPoint());
    }

    /**
     * The points are kept in order start, middle, end, and the circle and angles are computed at
     * once.
     */
    public Arc2(PointF a, PointF b, PointF c) {
        super(new ImagePoint[]{new ImagePoint(a), new ImagePoint(b), new ImagePoint(c)});
        prepareArc();
    }

    @Deprecated
    public Arc2() {

    }

    @Deprecated
    public Arc2(ImagePoint[] points) {
        super(points);
        prepareArc();
    }

    /**
     * Adds a Bezier segment representing the specified arc to a path.
     */
    private static void addBezierArcToPath(Path path, PointF center, PointF startPoint, PointF endPoint, boolean moveToFirst) {
        if (moveToFirst) {
            path.moveTo(startPoint.x, startPoint.y);
        }

        // Anchor points define the endpoints of a two-dimensional arc
        // Control points of the path are determined by calculation
        if (startPoint.equals(endPoint)) {
            return;
        }

        // Control points sit on the end tangents, offset by k2 times each radius vector turned a
        // quarter turn. q1 is the start radius squared, so endPoint is taken to lie on the same
        // circle. For a quarter circle from (r, 0) to (0, r) about the centre, q1 = q2 = r² and
        // the cross product is r², so k2 = 4/3·(√2 − 1) ≈ 0.552 and the first control point is (r,
        // 0.552r).
        double dx1 = startPoint.x - center.x;
        double dy1 = startPoint.y - center.y;
        double dx2 = endPoint.x - center.x;
        double dy2 = endPoint.y - center.y;

        double q1 = dx1*dx1 + dy1*dy1;
        double q2 = q1 + dx1*dx2 + dy1*dy2;
        double k2 = (Math.sqrt(2.0 * q1 * q2) - q2) * (4.0 / 3.0) / (dx1*dy2 - dy1*dx2);
        double x1 = center.x + dx1 - k2 * dy1;
        double y1 = center.y + dy1 + k2 * dx1;
        double x2 = center.x + dx2 + k2 * dy2;
        double y2 = center.y + dy2 - k2 * dx2;

        path.cubicTo((float)x1, (float)y1, (float)x2, (float)y2, endPoint.x, endPoint.y);
    }

    /**
     * Angles from angleOf are compared with 2π, so they are radians. mA is the turn from a1 up to
     * a2 wrapped into [0, 2π), and mB is the turn the other way. When mA is smaller, c's angle is
     * used, otherwise a's, and it is converted to degrees and mirrored by toClockwiseAngle. For a1
     * = 0.5 and a2 = 1.0, mA = 0.5 and mB ≈ 5.78, so c is used.
     */
    private static float calculateStartAngle(PointF a, PointF b, PointF c, PointF center) {
        float a1, a2, a3;
        a1 = Geometry.angleOf(center, a);
        a2 = Geometry.angleOf(center, b);
        a3 = Geometry.angleOf(center, c);

        float mA, mB;
        if (a1 < a2)
            mA = a2 - a1;
        else if (a1 > a2)
            mA = (float) (a2 + (2*Math.PI) - a1);
        else
            mA = 0;

        if (a1 < a2)
            mB = (float) (a1 + (2*Math.PI) - a2);
        else if (a1 > a2)
            mB = a1 - a2;
        else
            mB = 0;

        return mA < mB ? toClockwiseAngle((float) Math.toDegrees(a3)) : toClockwiseAngle((float) Math.toDegrees(a1));
    }

    // Starts at the 3'o'clock position and proceeds counter-clockwise using parametric equations of ellipses.
    private static Path createBezierArcDegrees(PointF center, float radiusX, float startAngleDegrees, float sweepAngleDegrees, int maxSegments, boolean optimizePath, Path path) {
        return createBezierArcRadians(center, radiusX, Math.toRadians(startAngleDegrees), Math.toRadians(sweepAngleDegrees), maxSegments, optimizePath, path);
    }

    // Starts at the 3'o'clock position and proceeds counter-clockwise using parametric equations of ellipses.
    private static Path createBezierArcRadians(PointF center, float radiusX, double startAngleRadians, double sweepAngleRadians, int maxSegments, boolean optimizeForMinimalCurves, Path path) {
        // With maxSegments 4, as addToPathChain passes, one segment spans at most π/2.
        double fullSegmentAngle = FULL_CIRCLE_RADIANS / maxSegments;

        path = path != null ? path : new Path();

        // A zero sweep adds nothing to the path, not even a moveTo.
        if (sweepAngleRadians == 0)
            return path;

        // A single Bezier segment is used if the sweep angle does not exceed one segment
        if (maxSegments < 1 || !(Math.abs(sweepAngleRadians) > fullSegmentAngle)) {
            PointF startPoint = pointFromAngleRadians(center, radiusX, startAngleRadians);
            PointF endPoint = pointFromAngleRadians(center, radiusX, startAngleRadians + sweepAngleRadians);

            addBezierArcToPath(path, center, startPoint, endPoint, true);
            return path;
        }

        // Normalising into [0, 2π) gives the boundary alignment below a non-negative start.
        double start = normalizeRadians(startAngleRadians);
        double step = fullSegmentAngle;
        double end;

        PointF startPoint = pointFromAngleRadians(center, radiusX, start);

        path.moveTo(startPoint.x, startPoint.y);

        // Intermediate points are aligned to multiples of the segment angle
        if (optimizeForMinimalCurves) {
            boolean counterClockwise = sweepAngleRadians > 0;

            end = start + sweepAngleRadians;

            do {
                double aligned = counterClockwise ? Math.ceil(start / step) * step : Math.floor(start / step) * step;

                // An angle already on a boundary moves a whole step; otherwise start would never
                // advance and the loop would not end.
                if (start == aligned) {
                    start = aligned + (counterClockwise ? step : -step);
                } else {
                    start = aligned;
                }

                // Once the next boundary reaches or passes end, the segment stops at end and the
                // loop exits.
                boolean useEnd = counterClockwise ? end <= start : end >= start;
                PointF endPoint = pointFromAngleRadians(center, radiusX, useEnd ? end : start);

                addBezierArcToPath(path, center, startPoint, endPoint, false);

                if (useEnd) {
                    break;
                }

                startPoint = endPoint;

            } while (true);

            return path;
        }

        // The sweep is split into equal parts: 2.0 rad with step ≈ 1.571 gives ceil(1.27) = 2
        // steps of 1.0 rad.
        int steps = (int)Math.ceil(sweepAngleRadians / step);
        steps = Math.abs(steps);

        double stepRadians = sweepAngleRadians / steps;

        for (int i = 0; i < steps; i++) {

            // Segments chain end to start with no moveTo between them.
            end = start + stepRadians;
            PointF endPoint = pointFromAngleRadians(center, radiusX, end);

            addBezierArcToPath(path, center, startPoint, endPoint, false);

            startPoint = endPoint;
            start = end;
        }

        return path;
    }

    /**
     * % keeps the sign of the dividend, so −π/2 becomes 3π/2 after adding a full turn, and a sum
     * that rounds to exactly 2π is mapped to 0.
     */
    private static double normalizeRadians(double radians) { // simple modulo derivative
        radians %= FULL_CIRCLE_RADIANS;
        if (radians < 0) {
            radians += FULL_CIRCLE_RADIANS;
        }
        return radians != FULL_CIRCLE_RADIANS ? radians : 0;
    }

    private static PointF pointFromAngleRadians(PointF center, float radiusX, double angleRadians) {
        float x = (float) (center.x + radiusX * Math.cos(angleRadians));
        float y = (float) (center.y + radiusX * Math.sin(angleRadians));
        return new PointF(x, y);
    }

    private void prepareArc() { // Circle through the three points and the arc's angles
        ImagePoint points[] = this.points;

        PointF a = points[0];
        PointF b = points[1];
        PointF c = points[2];

        // All three points are shifted so the smallest x and y become zero, which keeps the
        // squared terms of the centre formula small in float; the centre is shifted back at the
        // end.
        float min_x = MathUtils.min(a.x, b.x, c.x);
        float min_y = MathUtils.min(a.y, b.y, c.y);

        min_x *= -1;
        min_y *= -1;

        a = new PointF(a.x + min_x, a.y + min_y);
        b = new PointF(b.x + min_x, b.y + min_y);
        c = new PointF(c.x + min_x, c.y + min_y);

        float side_a = Geometry.distance(a, b);
        float side_b = Geometry.distance(b, c);
        float side_c = Geometry.distance(c, a);

        float p = (side_a + side_b + side_c) / 2;

        // Circumradius R = abc / (4K), with area K from Heron's formula on semi-perimeter p.
        // Collinear points give K = 0 and an infinite or NaN R, which isStraight treats as
        // straight.
        R = (side_a * side_b * side_c) / ((float) Math.sqrt(p * (p - side_a) * (p - side_b) * (p - side_c)) * 4);

        // d scales both sums below, which give the centre's coordinates, still in the shifted
        // frame.
        double d = 1.0 / ((Interpolators.addScaledDifference(c.y, a.y, b.x, (b.y - c.y) * a.x) + (a.y - b.y) * c.x) * 2);

        float x_c = (float) (((Math.pow(a.x, 2) + Math.pow(a.y, 2)) * (b.y - c.y) + (Math.pow(b.x, 2) + Math.pow(b.y, 2)) * (c.y - a.y) + (Math.pow(c.x, 2) + Math.pow(c.y, 2)) * (a.y - b.y)) * d);
        float y_c = (float) (((Math.pow(a.x, 2) + Math.pow(a.y, 2)) * (c.x - b.x) + (Math.pow(b.x, 2) + Math.pow(b.y, 2)) * (a.x - c.x) + (Math.pow(c.x, 2) + Math.pow(c.y, 2)) * (b.x - a.x)) * d);

        PointF cc1 = new PointF(x_c, y_c);

        float angle = Geometry.vertexAngle(a, b, c);

        // Chord a–c subtends a central angle of 2·asin(|ac| / 2R), between 0 and 180 degrees; a
        // chord of R·√2 gives 90.
        float as = (float) Math.asin(Geometry.distance(a, c) / (2.0f * R));
        float sa = 2f * as;

        sa = (float) Math.abs(Math.toDegrees(sa));

        this.sweepAngle = sa;

        // When the angle at b is π/2 or less, the arc goes the long way round, so the 90 above
        // becomes 270.
        this.sweepAngle = sa = angle <= Math.PI / 2 ? (float) 360 - sa : sa;

        // a and c are swapped only locally, not in points, so that a ends up with the smaller y,
        // or the smaller x when the ys are equal, before the start angle is measured.
        if (c.y < a.y || (c.y > a.y ? false : c.x < a.x)) {
            // 1. Odwróc a i c (miejsca)
            PointF tA, tC;
            tA = a;
            tC = c;

            a = new ImagePoint(tC.x, tC.y);
            c = new ImagePoint(tA.x, tA.y);
        }

        // endAngle runs back from startAngle by the sweep: start 30 with sweep 90 gives −60,
        // wrapped to 300.
        startAngle = calculateStartAngle(a, b, c, cc1);
        this.endAngle = startAngle - sweepAngle;

        if (endAngle < 0) {
            endAngle += 360;
        }

        // Undo the shift so the centre is in the points' own coordinates.
        circumcenter = new PointF(cc1.x - min_x, cc1.y - min_y);
    }

    /**
     * Mirrors a degree angle: 90 becomes 270, 0 becomes 360.
     */
    private static float toClockwiseAngle(float degreeAngle) {
        return 360 - degreeAngle;
    }

    @Override
    public void addToPathChain(Path path) {
        // The two line cases continue from the path's current point, while the curved case moves
        // to its computed start first.
        if (points == null || points.length == 0) {
            return;
        }

        if (points.length == 2) {
            PointF point = points[1];
            path.lineTo(point.x, point.y);
            return;
        }

        if (isStraight()) {
            PointF third = points[2];
            path.lineTo(third.x, third.y);
            return;
        }

        createBezierArcDegrees(circumcenter, R, startAngle, sweepAngle, 4, true, path);
    }

    public PointF circleCenter() {
        return circumcenter;
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
        prepareArc();
    }

    public float endAngle() {
        return endAngle;
    }

    /**
     * Swaps points when isBetween matches either order, then recomputes the angles. Arrays with
     * fewer than three points are returned unchanged.
     */
    public Arc2 fix() {
        if (points.length < 3) {
            return this;
        }

        ImagePoint a = startPoint(); // first point
        ImagePoint b = maxima(); // x,y max point
        ImagePoint c = endPoint(); // ending point

        if (Geometry.isBetween(a, b, c)) {
            points[0] = b;
            points[1] = a;
        } else if (Geometry.isBetween(c, a, b)) {
            points[1] = c;
            points[2] = b;
        }

        // The angles depend on point order, so they are recomputed after any swap.
        clearCaches();

        return this;
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    /**
     * Bounds the whole circle, not only the swept part.
     */
    public RectF getArcBound() {
        float x = circumcenter.x,
                y = circumcenter.y;
        return new RectF(x - R, y - R, x + R, y + R);
    }

    @Override
    public String getTypeId() {
        return "a";
    }

    public String info() {
        return "R: " + R + " startPoint: " + startPoint() + " endPoint: " + endPoint() + " startAngle: " + startAngle + " sweepAngle: " + sweepAngle + " endAngle: " + endAngle();
    }

    /**
     * Below one degree of sweep the arc is drawn and handled as a straight line.
     */
    public boolean isStraight() {
        return Float.isNaN(R) || Float.isInfinite(R) || Float.isNaN(startAngle) || sweepAngle < 1.0f;
    }



    @Override
    public float length() {
        if (isEmpty() || points.length == 1) {
            return 0;
        }

        if (points.length == 2) {
            return Geometry.distance(points[0], points[1]);
        } else if (!Float.isNaN(R) && !Float.isInfinite(R)) {
            // The arc is the swept fraction of the circumference: R = 10 with a 90-degree sweep
            // gives about 15.71.
            return (float) (2 * R * Math.PI * (sweepAngle / 360f));
        } else {
            // A non-finite radius means collinear points, so the chord from the first to the third
            // point is used.
            return Geometry.distance(points[0], points[2]);
        }
    }

    @Override
    public ImagePoint maxima() {
        return points[1];
    }

    public float radius() {
        return R;
    }

    public float startAngle() {
        return startAngle;
    }

    public float sweepAngle() {
        return sweepAngle;
    }

    @Override
    public SVGPathData toSVGPathData(SVGPathData data, int scale) {
        startPoint();
        throw new NullPointerException();
    }
}

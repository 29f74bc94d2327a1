package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallalor.sheetofpaperview.MathUtils;

import geometry.ImagePoint;

import anchors.Anchor;

import svg.SVGPathData;

/**
 * An arc through a start, middle and end point. prepareArc derives the circumcenter, radius and
 * the angles in degrees, and clearCaches must run again after the points change.
 */
public class Arc extends Line implements Simple, SVGConverter {

    private static final double FULL_CIRCLE_RADIANS = Math.toRadians(360d);
    private final PathMeasure pm;
    private PointF circumcenter;
    private float radius;
    private float startAngle;
    private float sweepAngle;
    private float endAngle;

    /**
     * Creates an arc through three points.
     *
     * @param p1 the first point of the arc
     * @param p2 the second point of the arc
     * @param p3 the third point of the arc
     */
    public Arc(PointF p1, PointF p2, PointF p3) {
        super(new ImagePoint[]{new ImagePoint(p1), new ImagePoint(p2), new ImagePoint(p3)});
        pm = new PathMeasure();
        prepareArc();
    }

    /**
     * Creates an arc from a StraightLine. This may be used to convert a straight line to an arc.
     *
     * @param line the line to convert
     */
    public static Arc straightArc(StraightLine line) {
        return straightArc(line.startPoint(), line.endPoint());
    }

    /**
     * Creates an arc from two points that looks like a straight line.
     */
    public static Arc straightArc(ImagePoint p1, ImagePoint p2) {
        return new Arc(p1, Geometry.midpoint(p1, p2), p2);
    }

    /**
     * prepareArc is not called here, so the center stays null and the radius and angles stay 0
     * until clearCaches runs.
     */
    @Deprecated
    public Arc() {
        pm = new PathMeasure();
    }

    @Deprecated
    public Arc(ImagePoint[] points) {
        super(points);
        pm = new PathMeasure();
        prepareArc();
    }

    /**
     * Converts and adds an arc to a Path using a cubic bezier curve.
     * Please note that the bezier control points may lie outside the arc.
     * @param center the point around which we create an arc. That's usually the circumcenter
     * @param start the first point of the arc
     * @param end the second point of the arc
     * @param start_new If true, the path is started with a moveTo command at start.
     */
    private void addBezierArcToPath(Path path, PointF center, PointF start, PointF end, boolean start_new) {

        // add the next point to the existing path
        if (start_new) {
            path.moveTo(start.x, start.y);

        } else if (!path.isEmpty()) {
            pm.setPath(path, false);
            float[] pathEnd = new float[2];
            // The position at full length is the last point of the current path; the tangent is
            // not needed.
            pm.getPosTan(pm.getLength(), pathEnd, null);
            PointF pathEndPoint = new PointF(pathEnd[0], pathEnd[1]);
            // check to see if the arc end is closest to the end or the beginning of the path.
            if (Geometry.distance(pathEndPoint, start) > Geometry.distance(pathEndPoint, end)) {
                // end is closer to the end of the path than start, so no segment is added
                end = start;
            }
        }
        // Equal endpoints would make the cross product in the tangent denominator zero.
        if (start.equals(end)) return;
        double aXdiff = start.x - center.x;
        double aYdiff = start.y - center.y;
        double bXdiff = end.x - center.x;
        double bYdiff = end.y - center.y;

        double q1 = aXdiff * aXdiff + aYdiff * aYdiff;
        double q2 = q1 + aXdiff * bXdiff + aYdiff * bYdiff;
        // length factor of the tangents at both ends of the arc
        double tangentLen = (Math.sqrt(2 * q1 * q2) - q2) * (4d / 3d) / (aXdiff * bYdiff - aYdiff * bXdiff);
        PointF p_a = new PointF(
                (float) (center.x + aXdiff - tangentLen * aYdiff),
                (float) (center.y + aYdiff + tangentLen * aXdiff));
        PointF p_b = new PointF(
                (float) (center.x + bXdiff + tangentLen * bYdiff),
                (float) (center.y + bYdiff - tangentLen * bXdiff));
        // add cubic bezier to path
        path.cubicTo(p_a.x, p_a.y, p_b.x, p_b.y, end.x, end.y);
    }

    /**
     * Calculates the clockwise start angle of the arc.
     *
     * @param p0 the first point of the arc
     * @param p1 the second point of the arc
     * @param p2 the third point of the arc
     * @param c  the circumcenter of the three points
     * @return the angle in degrees
     */
    private static float calculateStartAngle(PointF p0, PointF p1, PointF p2, PointF c) {
        float alpha = Geometry.angleOf(c, p0);
        float beta = Geometry.angleOf(c, p1);
        float gamma = Geometry.angleOf(c, p2);
        float newAngle, oldAngle;
        // newAngle is the turn from p0 to p1 in the increasing-angle direction and oldAngle the
        // turn the other way. Unless alpha equals beta, they add up to 2π.
        if (alpha < beta) newAngle = (float) (beta - alpha);
        else if (alpha > beta) newAngle = (float) (2d * Math.PI + beta - alpha);
        else newAngle = 0;

        if (alpha < beta) oldAngle = (float) (2d * Math.PI + alpha - beta);
        else if (alpha > beta) oldAngle = (float) (alpha - beta);
        else oldAngle = 0;

        if (newAngle < oldAngle) {
            float newAlpha = (float) Math.toDegrees(gamma);
            return toClockwiseAngle(newAlpha);
        }
        return toClockwiseAngle((float) Math.toDegrees(alpha));
    }

    /**
     * @return the path with the arc around a added as cubic bezier segments
     */
    private Path createBezierArcRadians(
            PointF a,
            float radius,
            double defaultStartAngle,
            double defaultSweepAngle,
            int defaultAngleSegs,
            boolean preferDefaultAngleSegs,
            Path path,
            boolean start_new
    ) {
        Path pathOut;
        if (path != null) {
            pathOut = path;
        } else {
            pathOut = new Path();
        }

        // A zero sweep leaves the path unchanged, or returns a new empty path.
        if (defaultSweepAngle == 0) {
            return pathOut;
        }

        // if the segs specified are less than 1
        // then there is only one cubic bezier seg
        if (defaultAngleSegs < 1) {
            // start_new is not applied on this branch, so the path must already stand at the start
            // point.
            addBezierArcToPath(pathOut, a,
                    pointFromAngleRadians(a, radius,
                            defaultStartAngle),
                    pointFromAngleRadians(a, radius,
                            defaultStartAngle + defaultSweepAngle),
                    false);
            return pathOut;
        }

        // Maximum angle per bezier segment, e.g. 4 segments gives π/2 each.
        double rad = FULL_CIRCLE_RADIANS / (double) defaultAngleSegs;

        // if the sweepAngle is not larger than
        // the rad then there is only one cubic bezier seg

        if (Math.abs(defaultSweepAngle) <= rad) {
            addBezierArcToPath(pathOut, a,
                    pointFromAngleRadians(a, radius,
                            defaultStartAngle),
                    pointFromAngleRadians(a, radius,
                            defaultStartAngle + defaultSweepAngle),
                    false);
            return pathOut;
        }

        // The boundary arithmetic below expects the start in [0, 2π).
        defaultStartAngle = normalizeRadians(defaultStartAngle);

        PointF startPoint = pointFromAngleRadians(a, radius,
                defaultStartAngle);
        double lastAngle = defaultStartAngle;
        PointF lastPoint = startPoint;
        if (start_new) {
            pathOut.moveTo(startPoint.x, startPoint.y);
        }

        // draw the bezier segs so that
        // they align with the fixed angle segs
        if (preferDefaultAngleSegs) {
            boolean posdraw = defaultSweepAngle > 0;
            double endAngle = defaultStartAngle + defaultSweepAngle;
            double newAngle;
            while (true) {
                // Next multiple of rad in the drawing direction, e.g. rad π/2 and lastAngle 0.3
                // give about 1.571. If lastAngle already sits on a boundary, a full rad is added
                // so the loop always moves on.
                newAngle = (posdraw ? Math.ceil(lastAngle / rad) : Math.floor(lastAngle / rad)) * rad;
                if (lastAngle == newAngle) {
                    newAngle += posdraw ? rad : -rad;
                }
                boolean end = posdraw ? (endAngle <= newAngle) : (endAngle >= newAngle);
                if (end) newAngle = endAngle;
                PointF newPoint = pointFromAngleRadians(a, radius, newAngle);
                addBezierArcToPath(pathOut, a, lastPoint, newPoint, false);
                lastAngle = newAngle;
                lastPoint = newPoint;
                if (end) return pathOut;
            }
        } else {
            // Splits the sweep into equal parts no wider than rad, e.g. a sweep of 2.5 with rad
            // π/2 gives 2 parts of 1.25.
            int angleSegCount = Math.abs((int) Math.ceil(defaultSweepAngle / rad));
            double newSweepAngle = defaultSweepAngle / (double) angleSegCount;
            for (int x = 0; x < angleSegCount; x++) {
                lastAngle += newSweepAngle;
                PointF newPoint = pointFromAngleRadians(a, radius, lastAngle);
                addBezierArcToPath(pathOut, a, lastPoint, newPoint, false);
                lastPoint = newPoint;
            }
            return pathOut;
        }
    }

    private static double normalizeRadians(double radians) {
        // Java's % keeps the sign of the dividend, so a negative result is lifted by 2π, e.g. −π/2
        // becomes 3π/2. Rounding can land exactly on 2π, which is folded to 0.
        double newAngle = radians % FULL_CIRCLE_RADIANS;
        if (newAngle < 0) {
            newAngle += FULL_CIRCLE_RADIANS;
        }
        if (newAngle == FULL_CIRCLE_RADIANS) {
            newAngle = 0;
        }
        return newAngle;
    }

    /**
     * Angles start at the +x axis. With y pointing down on Android, a growing angle turns
     * clockwise on screen.
     */
    private static PointF pointFromAngleRadians(PointF a, float radius, double angle) {
        return new PointF(
                (float) (a.x + (radius * Math.cos(angle))),
                (float) (a.y + (radius * Math.sin(angle))));
    }

    /**
     * Calculate the center point, the radius, start angle and sweep angle of the arc.
     */
    private void prepareArc() {
        ImagePoint[] points = this.points;

        // this point will offset the negative values if present
        PointF offsetter = new PointF(
                -MathUtils.min(points[0].x, points[1].x, points[2].x),
                -MathUtils.min(points[0].y, points[1].y, points[2].y)
        );

        PointF p1 = new PointF(this.points[0].x + offsetter.x, this.points[0].y + offsetter.y);
        PointF p2 = new PointF(this.points[1].x + offsetter.x, this.points[1].y + offsetter.y);
        PointF p3 = new PointF(this.points[2].x + offsetter.x, this.points[2].y + offsetter.y);

        float lineAB = Geometry.distance(p1, p2);
        float lineBC = Geometry.distance(p2, p3);
        float lineCA = Geometry.distance(p3, p1);
        float s = (lineAB + lineBC + lineCA) / 2;
        // R = abc / (4·area), with the area from Heron's formula. For sides 3, 4 and 5: s = 6,
        // area = 6 and R = 60/24 = 2.5. Collinear points give zero area, so the radius is
        // infinite, or NaN when the points coincide.
        radius = (lineAB * lineBC * lineCA) / (4 * (float) Math.sqrt(s * (s - lineAB) * (s - lineBC) * (s - lineCA)));

        // Zero for collinear points, which makes the center coordinates infinite or NaN.
        float d = 2f * (p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y));

        float x = (float) ((1d / d) * ((Math.pow(p1.x, 2) + Math.pow(p1.y, 2)) * (p2.y - p3.y) + (Math.pow(p2.x, 2) + Math.pow(p2.y, 2)) * (p3.y - p1.y) + (Math.pow(p3.x, 2) + Math.pow(p3.y, 2)) * (p1.y - p2.y)));
        float y = (float) ((1d / d) * ((Math.pow(p1.x, 2) + Math.pow(p1.y, 2)) * (p3.x - p2.x) + (Math.pow(p2.x, 2) + Math.pow(p2.y, 2)) * (p1.x - p3.x) + (Math.pow(p3.x, 2) + Math.pow(p3.y, 2)) * (p2.x - p1.x)));

        // This center is still in the shifted frame and is shifted back at the end of the method.
        // The radius and angles do not depend on the shift.
        circumcenter = new PointF(x, y);
        float angle = Geometry.vertexAngle(p1, p2, p3);
        // now set sweep angle from the chord between p1 and p3
        sweepAngle = (float) Math.abs(Math.toDegrees(2f * (float) Math.asin(Geometry.distance(p1, p3) / (2f * radius))));
        // An inscribed angle at p2 of at most 90° puts p2 on the major arc, so the sweep is the
        // larger part of the circle.
        if (angle <= Math.PI / 2) sweepAngle = 360f - sweepAngle;

        // now reverse the order of p1 and p3 if p3 is above p1 or if p3 is level with and to the left of p1
        if (p3.y < p1.y || (!(p3.y > p1.y) && p3.x < p1.x)) {
            PointF tmp = p1;
            p1 = new ImagePoint(p3.x, p3.y);
            p3 = new ImagePoint(tmp.x, tmp.y);
        }
        // the start angle is measured clockwise
        startAngle = calculateStartAngle(p1, p2, p3, circumcenter);
        // Wrapped once into range, e.g. start 30 and sweep 90 give −60, which becomes 300.
        endAngle = startAngle - sweepAngle;
        if (endAngle < 0) endAngle += 360f;

        // subtract the offsetter
        circumcenter = new PointF(circumcenter.x - offsetter.x, circumcenter.y - offsetter.y);
    }

    /**
     * Converts an angle in degrees to its clockwise equivalent.
     *
     * @param angle the angle in degrees
     * @return inverted angle (e.g. 220 -> 140)
     */
    private static float toClockwiseAngle(float angle) {
        // An input of 0 gives 360, not 0.
        return 360f - angle;
    }

    @Override
    public void addToPathChain(Path path) {
        if(points == null || points.length == 0) {
            return;
        }
        // Both straight-line branches rely on the path already standing at points[0].
        if(points.length == 2) {
            path.lineTo(points[1].x, points[1].y);
            return;
        }
        if(isStraight()) {
            path.lineTo(points[2].x, points[2].y);
        } else {
            // Android's arcTo takes degrees and draws a positive sweep clockwise, matching how
            // startAngle is measured.
            // It goes on from where the path stands, at points[0], so an arc whose start angle lies
            // at the third point is drawn back from its end.
            PointF from = pointFromAngleRadians(circumcenter, radius, Math.toRadians(startAngle));
            if (Geometry.distance(from, points[0]) <= Geometry.distance(from, points[2])) {
                path.arcTo(getArcBound(), startAngle, sweepAngle);
            } else {
                path.arcTo(getArcBound(), startAngle + sweepAngle, -sweepAngle);
            }
        }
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
     * Reorders the points in place and recomputes the cached geometry; with fewer than three
     * points the arc is returned unchanged.
     */
    public Arc fix() {
        if (points.length < 3) {
            return this;
        }
        ImagePoint p1 = startPoint();
        ImagePoint p2 = maxima();
        ImagePoint p3 = endPoint();
        if (Geometry.isBetween(p1, p2, p3)) {
            points[0] = p2;
            points[1] = p1;
        } else if (Geometry.isBetween(p3, p1, p2)) {
            points[1] = p3;
            points[2] = p2;
        }
        clearCaches();
        return this;
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    public RectF getArcBound() {
        return new RectF(circumcenter.x - radius, circumcenter.y - radius, circumcenter.x + radius, circumcenter.y + radius);
    }

    @Override
    public String getTypeId() {
        return "a";
    }

    public String info() {
        return "R: " + radius + "" +
                " startPoint: " + startPoint() +
                " endPoint: " + endPoint() +
                " startAngle: " + startAngle +
                " sweepAngle: " + sweepAngle +
                " endAngle: " + endAngle();
    }

    public boolean isStraight() {
        // Collinear or coincident points produce an infinite or NaN radius. Such arcs, and sweeps
        // under 1°, are drawn as a line.
        return Float.isNaN(radius) || radius == Float.POSITIVE_INFINITY || radius == Float.NEGATIVE_INFINITY || Float.isNaN(startAngle) || sweepAngle < 1;
    }

    @Override
    public float length() {
        if(isEmpty() || points.length == 1) {
            return 0f;
        }
        if(points.length == 2) {
            return Geometry.distance(points[0], points[1]);
        }
        // Coincident points give a NaN radius; such an arc is measured by its chord as well.
        if (Float.isNaN(radius)) {
            return Geometry.distance(points[0], points[2]);
        }
        if(radius == Float.POSITIVE_INFINITY || radius == Float.NEGATIVE_INFINITY) { // if its not curved
            return Geometry.distance(points[0], points[2]);
        }
        // Arc length is 2πR·sweep/360, e.g. R 2.5 and sweep 180 give about 7.854.
        var circumference = radius * 2f * Math.PI;
        return (float) (circumference * (sweepAngle / 360f));
    }

    @Override
    public ImagePoint maxima() {
        return points[1];
    }

    public float radius() {
        return radius;
    }

    public float startAngle() {
        return startAngle;
    }

    public float sweepAngle() {
        return sweepAngle;
    }

    @Override
    public SVGPathData toSVGPathData(SVGPathData data, int scaleY) {
        startPoint();
        throw new NullPointerException();
    }
}

/*
 * Models a segment between two points as a linear function. fx and fy evaluate the slope-intercept
 * form, and intersectionWith solves two such equations and keeps the result only if it lies on
 * both segments. The extreme-point methods order the two ends by y, then by x. Drawing appends
 * only a lineTo to the end point, relying on the path already being at the start.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import anchors.Anchor;

import geometry.ImagePoint;

import java.util.Objects;

import svg.SVGPathData;

/**
 * A line through exactly two points. slope() and intercept() come from Line.
 */
public class StraightLine extends Function implements Simple, SVGConverter {

    /**
     * Wraps both points in new ImagePoint instances, start first.
     */
    public StraightLine(PointF p1, PointF p2){
        super(new ImagePoint[]{new ImagePoint(p1), new ImagePoint(p2)});
    }

    public StraightLine(){}

    public StraightLine(ImagePoint[] points){
        super(points);
    }

    @Override
    public void addToPathChain(Path path) {
        path.lineTo(endPoint().x, endPoint().y);
    }

    /**
     * Projects p with Geometry.closestPoint and returns the result as a new ImagePoint.
     */
    public ImagePoint closestPoint(PointF p){
        PointF pointF = Geometry.closestPoint(p, this);

        return new ImagePoint(pointF.x, pointF.y);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when start matches start and end matches end, so the same segment in reverse
        // order is not equal.
        if (!(obj instanceof StraightLine)) return false;

        StraightLine oLine = (StraightLine) obj;

        return Objects.equals(startPoint(), oLine.startPoint()) && Objects.equals(endPoint(), oLine.endPoint());
    }

    @Override
    public float fx(float x) {
        return slope() * x + intercept();
    }

    @Override
    public float fy(float y) {
        // When slope() is NaN, every y maps to the start point's x.
        return Float.isNaN(slope()) ? startPoint().x : (y - intercept()) / slope();
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    @Override
    public String getTypeId() {
        return "s";
    }

    /**
     * Returns null for an equal line; otherwise a one-element array when the solved crossing lies
     * within both segments' bounding boxes, else an empty array. For example, (0,0)-(4,4) against
     * the vertical (2,0)-(2,5) takes x = 2 and y = fx(2) = 2, which is inside both boxes, giving
     * (2,2). For two non-vertical parallel lines the slope difference is 0, so x is infinite or
     * NaN and the box test fails.
     */
    public ImagePoint[] intersectionWith(StraightLine line) {
        if (equals(line)) return null;

        float x = (line.intercept() - intercept()) / (slope() - line.slope());
        float y = fx(x);
        // A vertical line has no slope (NaN): the lines meet at its x, on the other line.
        if (isVertical()) {
            x = startPoint().x;
            y = line.fx(x);
        } else if (line.isVertical()) {
            x = line.startPoint().x;
            y = fx(x);
        }

        ImagePoint p = new ImagePoint(x, y);

        return covers(boundingBox(), x, y) && covers(line.boundingBox(), x, y) ? new ImagePoint[] { p } : new ImagePoint[0];
    }

    /**
     * Whether the box holds the point, edges included: the box of a vertical or horizontal segment
     * has no width or height, and RectF.contains never holds a point for such a box.
     */
    static boolean covers(RectF box, float x, float y) {
        return x >= box.left && x <= box.right && y >= box.top && y <= box.bottom;
    }

    /**
     * Exact float comparison of the end coordinates, with no tolerance.
     */
    public boolean isHorizontal() {
        return startPoint().y == endPoint().y;
    }

    public boolean isVertical() {
        return startPoint().x == endPoint().x;
    }

    /**
     * Zero when either endpoint is missing, instead of measuring.
     */
    @Override
    public float length() {
        if (startPoint() == null || endPoint() == null) return 0;
        return Geometry.distance(startPoint(), endPoint());
    }

    /**
     * The end with the larger y; on equal y, the one with the larger x.
     */
    @Override
    public ImagePoint maxPoint() {
        if (startPoint().y > endPoint().y) {
            return startPoint();
        } else if (startPoint().y == endPoint().y) {
            return startPoint().x > endPoint().x ? startPoint() : endPoint();
        } else {
            return endPoint();
        }
    }

    /**
     * Returns the midpoint of the segment.
     */
    @Override
    public ImagePoint maxima() {
        PointF f = Geometry.midpoint(startPoint(), endPoint());

        return new ImagePoint(f.x, f.y);
    }

    /**
     * The end with the smaller y; on equal y, the one with the smaller x.
     */
    @Override
    public ImagePoint minPoint() {
        if (startPoint().y < endPoint().y) {
            return startPoint();
        } else if (startPoint().y == endPoint().y) {
            return startPoint().x < endPoint().x ? startPoint() : endPoint();
        } else {
            return endPoint();
        }
    }

    public float slope360() {
        return Geometry.angle360(startPoint(), endPoint());
    }

    @Override
    public SVGPathData toSVGPathData(SVGPathData data, int padColor) {
        startPoint();
        throw null;
    }
}

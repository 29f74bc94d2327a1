/*
 * Draws a cubic Bezier from four stored points: index 0 is the start, 1 and 2 are the control
 * points and 3 is the end.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import geometry.ImagePoint;

/**
 * Cubic bezier curve
 */
public class CubicBezierCurve extends Line implements Simple {

    public CubicBezierCurve() {
        super();
    }

    public CubicBezierCurve(ImagePoint points[]) {
        super(points);
    }

    public CubicBezierCurve(PointF p1, PointF p2, PointF p3, PointF p4) {
        super(new ImagePoint[]{new ImagePoint(p1), new ImagePoint(p2), new ImagePoint(p3), new ImagePoint(p4)});
    }

    @Deprecated
    public static CubicBezierCurve createCubicGoingThroughPoints(PointF p1, PointF p2, PointF p3) {
        return null;
    }

    @Override
    public void addToPathChain(Path path) {

        PointF c1, c2, e;

        c1 = points[1];
        c2 = points[2];
        e = points[3];

        // Only cubicTo is issued, so the curve starts at the path's current point rather than at
        // points[0], and fewer than four points fail on the array index.
        path.cubicTo(c1.x, c1.y, c2.x, c2.y, e.x, e.y);
    }

    public PointF controlPoint1() {
        return points[1];
    }

    public PointF controlPoint2() {
        return points[2];
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    @Override
    public String getTypeId() {
        return "b";
    }
}

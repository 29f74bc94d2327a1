/*
 * Draws a curve through the vertices by turning each consecutive pair into a cubic Bézier curve
 * and appending it with Path.cubicTo. The smoothness factor sets how long the control handles are
 * relative to each segment. cubicTo starts from the path's current point, so the caller must
 * already have placed it at the first vertex; addToPathChain never calls moveTo.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import java.util.ArrayList;

import geometry.ImagePoint;

public class SmoothLine extends Line implements Complex {
    /**
     * Fraction of a segment's length used for each control handle; setSmoothness returns this for
     * chaining.
     */
    private float smoothness = .5f;

    public SmoothLine(){
    }

    public SmoothLine(ImagePoint[] imagePoints){
        super(imagePoints);
    }

    @Override
    public void addToPathChain(Path path) {
        if (points.length == 0) return;
        CubicBezierCurve[] curves = toCubicBezierCurves();

        for (CubicBezierCurve curve : curves) {
            path.cubicTo(
                    curve.controlPoint1().x,
                    curve.controlPoint1().y,
                    curve.controlPoint2().x,
                    curve.controlPoint2().y,
                    curve.endPoint().x,
                    curve.endPoint().y
            );
        }
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    @Override
    public String getTypeId() {
        return "H";
    }

    public SmoothLine setSmoothness(float smoothness){
        this.smoothness = smoothness;
        return this;
    }

    /**
     * For each segment p1→p2, the tangent is the unit vector from p1 toward the next vertex p3 (p2
     * itself on the last segment), scaled by smoothness. c1 uses the previous segment's tangent
     * and c2 the current one, each offset by the segment length, with c1.x capped and c2.x floored
     * at the segment's x midpoint. With smoothness 0.5 and points (0,0), (10,0), (20,0), the
     * second segment has l1 = 10 and dx = 0.5, so c1 = c2 = (15,0). The first segment puts both
     * controls at its midpoint, so it is drawn straight, and fewer than two points give an empty
     * array.
     */
    public CubicBezierCurve[] toCubicBezierCurves() {
        ArrayList<CubicBezierCurve> curves = new ArrayList<>();

        float dx = 0;
        float dy = 0;

        for (int i = 1; i < points.length; i++) {
            PointF p1 = points[i - 1];
            PointF p2 = points[i];
            PointF p3 = points[i < points.length - 1 ? i + 1 : i];

            float l1 = Geometry.distance(p1, p2);

            PointF c1 = new PointF(
                    Math.min(p1.x + dx * l1, (p1.x + p2.x) / 2f),
                    p1.y + dy * l1
            );

            float l2 = Geometry.distance(p1, p3);

            dx = ((p3.x - p1.x) / l2) * smoothness;
            dy = ((p3.y - p1.y) / l2) * smoothness;

            PointF c2 = new PointF(
                    Math.max(p2.x - dx * l1, (p1.x + p2.x) / 2f),
                    p2.y - dy * l1
            );

            curves.add(i == 1 ?
                    new CubicBezierCurve(p1, Geometry.midpoint(p1, p2), Geometry.midpoint(p1, p2), p2) : new CubicBezierCurve(p1, c1, c2, p2)
            );
        }

        return curves.toArray(new CubicBezierCurve[0]);
    }
}

package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import java.util.ArrayList;

import geometry.ImagePoint;

public class CubicSpline extends Line implements Complex {

    public CubicSpline(ImagePoint... points) {
        super(points);
    }

    /**
     * Computes the Bezier control points of a smooth curve passing through 2 or more points.
     *
     * @param knots The points the curve span through (it is guaranteed to go through them)
     * @return 2 dimensions array, consisting of first and second control points, shaped (2, knots.length - 1).
     */
    private static PointF[][] getCurveControlPoints(PointF[] knots) {
        if (knots == null || knots.length < 2) {
            throw new IllegalArgumentException("At least two knot points are required");
        }
        int n = knots.length - 1;
        // Special case: Bezier curve should be a straight line.
        // 3P1 = 2P0 + P3
        if (n == 1) {
            PointF[] firstControlPoints = new PointF[n];
            PointF[] secondControlPoints = new PointF[n];
            // With one segment the control points sit at one third and two thirds of the way from
            // knot 0 to knot 1, so the segment is straight. For example, knots (0,0) and (3,0)
            // give (1,0) and (2,0).
            firstControlPoints[0] = new PointF((2 * knots[0].x + knots[1].x) / 3F,
                    (2 * knots[0].y + knots[1].y) / 3F);
            secondControlPoints[0] = new PointF(2F * firstControlPoints[0].x - knots[0].x,
                    2F * firstControlPoints[0].y - knots[0].y);
            return new PointF[][]{firstControlPoints, secondControlPoints};
        }
        // Calculate first Bezier control points
        // Right hand side vector
        float[] rhsX = new float[n];
        float[] rhsY = new float[n];
        // Set right hand side X values
        for (int i = 1; i < n - 1; ++i) {
            rhsX[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
        }
        rhsX[0] = knots[0].x + 2 * knots[1].x;
        rhsX[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2.0F;
        // Get first control points X-values
        float[] x = getFirstControlPoints(rhsX);
        // Set right hand side Y values
        for (int i = 1; i < n - 1; ++i) {
            rhsY[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
        }
        rhsY[0] = knots[0].y + 2 * knots[1].y;
        rhsY[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2.0F;
        // Get first control points Y-values
        float[] y = getFirstControlPoints(rhsY);
        // Fill output arrays.
        PointF[] firstControlPoints = new PointF[n];
        PointF[] secondControlPoints = new PointF[n];
        // Each output array has one entry per segment. The second control point of segment i
        // mirrors the next first control point across knot i+1, so the tangent is continuous at
        // that knot. The last one is the midpoint of the final knot and the last first control
        // point.
        for (int i = 0; i < n; ++i) {
            // First control point
            firstControlPoints[i] = new PointF(x[i], y[i]);
            // Second control point
            if (i < n - 1) {
                secondControlPoints[i] = new PointF(2 * knots[i + 1].x - x[i + 1], 2 * knots[i + 1].y - y[i + 1]);
            } else {
                secondControlPoints[i] = new PointF((knots[n].x + x[n - 1]) / 2, (knots[n].y + y[n - 1]) / 2);
            }
        }
        return new PointF[][]{firstControlPoints, secondControlPoints};
    }

    /**
     * Solves a tridiagonal system for one of coordinates (x or y) of first Bezier control points.
     *
     * @param rhs Right hand side vector.
     * @return Solution vector.
     */
    private static float[] getFirstControlPoints(float[] rhs) {
        // Thomas algorithm for a tridiagonal system: diagonal 2 in the first row, 4 in the middle
        // rows, 3.5 in the last row, and 1 beside the diagonal. With one element the loops are
        // skipped and the result is rhs[0] / 2.
        int n = rhs.length;
        float[] x = new float[n]; // Solution vector.
        float[] tmp = new float[n]; // Temp workspace.
        float b = 2.0F;
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) // Decomposition and forward substitution.
        {
            // tmp keeps the modified off-diagonal coefficient, which the back substitution needs
            // again.
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            x[n - i - 1] -= tmp[n - i] * x[n - i]; // Backsubstitution.
        }
        return x;
    }

    @Override
    public float slope() {
        return Geometry.slope(startPoint(), endPoint());
    }

    @Override
    public void addToPathChain(Path path) {
        // toPath has already moved to the first point, so fewer than two points add nothing.
        if (points.length < 2) {
            return;
        }
        if (points.length == 2) {
            path.lineTo(points[1].x, points[1].y);
        } else {
            PointF[][] controlPoints = getCurveControlPoints(points);
            PointF[] controlPoints1 = controlPoints[0];
            PointF[] controlPoints2 = controlPoints[1];
            // Segment i ends at points[i + 1], so the path must already stand at points[i].
            for (int i = 0; i < controlPoints1.length; i++) {
                path.cubicTo(controlPoints1[i].x, controlPoints1[i].y, controlPoints2[i].x, controlPoints2[i].y,
                        points[i + 1].x, points[i + 1].y);
            }

        }
    }

    @Override
    public float angle() {
        return Geometry.angle(startPoint(), endPoint());
    }

    @Override
    public float intercept() {
        return new StraightLine(startPoint(), endPoint()).intercept();
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    public PointF[] getKnots() {
        return points;
    }

    @Override
    public String getTypeId() {
        return "S";
    }

    @Override
    public boolean isEmpty() {
        return points == null || points.length == 0;
    }

    public boolean isPoint() {
        return points == null ? false : points.length == 1;
    }

    public boolean isStraight() {
        return points == null ? false : points.length == 2;
    }

    @Override
    public float length() {
        return 0;
    }

    public CubicBezierCurve[] toCubicBezierCurves() {
        ArrayList<CubicBezierCurve> beziers = new ArrayList<>();
        // Throws IllegalArgumentException for fewer than two points. Each curve starts at the knot
        // where the previous one ends.
        PointF[][] controlPoints = getCurveControlPoints(points);
        PointF[] controlPoints1 = controlPoints[0];
        PointF[] controlPoints2 = controlPoints[1];
        Path path = new Path();

        path.moveTo(points[0].x, points[0].y);
        for (int i = 0; i < controlPoints1.length; i++) {
            CubicBezierCurve cubicBezierCurve = new CubicBezierCurve(points[i], controlPoints1[i], controlPoints2[i], points[i + 1]);

            beziers.add(cubicBezierCurve);
        }
        return beziers.toArray(new CubicBezierCurve[0]);
    }
}

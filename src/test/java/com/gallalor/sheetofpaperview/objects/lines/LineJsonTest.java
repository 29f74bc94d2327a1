/*
 * Tests the line geometry types. The first test writes each Line type to JSON with toString, reads
 * it back with Line.fromJson, and requires the same class and the same text. The second test
 * checks straight-line intersections and the angle pairs between lines, including vertical and
 * infinite lines. The third test runs with native graphics so paths really draw and PathMeasure
 * gives real lengths and positions.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Arrays;

import geometry.ImagePoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LineJsonTest {

    /**
     * Coordinates come in x, y pairs; an odd trailing value is ignored.
     */
    private static ImagePoint[] points(float... xy) {
        ImagePoint[] points = new ImagePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) points[i] = new ImagePoint(xy[2 * i], xy[2 * i + 1]);
        return points;
    }

    @Test
    public void everyLineTypeReadsBackWhatItWrote() throws Exception {
        // Non-integer coordinates check that fractions survive the JSON text.
        Arc arc = new Arc(new ImagePoint(0, 0), new ImagePoint(10.5f, 5.25f), new ImagePoint(20, 0));
        Line[] lines = {
                arc,
                ArcChain.fromArcs(new Arc[]{arc, new Arc(new ImagePoint(20, 0), new ImagePoint(30, -4), new ImagePoint(40, 0))}),
                new ComplexLine(Arrays.asList(new StraightLine(points(0, 0, 3, 4)), new Dot(points(-1.125f, 7)))),
                new CubicBezierCurve(points(0, 0, 1, 2, 3, 4, 5, 0)),
                new CubicSpline(points(0, 0, 10, 10, 20, 0, 30, 5)),
                new Dot(points(3.5f, -2)),
                new PolygonalChain(points(0, 0, 1, 1, 2, 0)),
                new RandomLine(points(0.1f, 0.2f, 1e-3f, 123456.78f, -5, 6)),
                new SmoothLine(points(0, 0, 5, 5, 10, 0, 15, 5)),
                new StraightLine(points(0, 0, 1.0f / 3, 2.0f / 3)),
        };
        // Comparing text rather than fields means any value lost or rounded while reading shows up
        // as a difference.
        for (Line line : lines) {
            String json = line.toString();
            Line read = Line.fromJson(new JSONObject(json));
            assertEquals(json, line.getClass(), read.getClass());
            assertEquals(json, read.toString());
        }
    }

    @Test
    public void linesMeetWhereTheyCrossAtAnySlope() {
        StraightLine vertical = new StraightLine(points(5, 0, 5, 10));
        StraightLine horizontal = new StraightLine(points(0, 5, 10, 5));
        StraightLine rising = new StraightLine(points(0, 0, 10, 10));
        StraightLine risingFar = new InfiniteStraightLine(new ImagePoint(0, 0), new ImagePoint(10, 10));
        float[] five = {5, 5};
        // Each pair crosses at (5, 5): the vertical line x = 5, the horizontal line y = 5, and the
        // rising line y = x; vertical lines appear in both orders.
        for (StraightLine[] pair : new StraightLine[][]{{vertical, rising}, {rising, vertical}, {vertical, horizontal}, {horizontal, rising},
                {risingFar, vertical}, {risingFar, horizontal}}) {
            ImagePoint[] at = pair[0].intersectionWith(pair[1]);
            assertEquals(1, at.length);
            assertArrayEquals(five, new float[]{at[0].x, at[0].y}, 1e-4f);
        }
        // Two parallel vertical segments have no intersection.
        assertEquals(0, vertical.intersectionWith(new StraightLine(points(6, 0, 6, 10))).length);
        // parallel infinite lines never meet
        assertEquals(0, risingFar.intersectionWith(new InfiniteStraightLine(new ImagePoint(0, 5), new ImagePoint(10, 15))).length);

        float half = (float) (Math.PI / 2);
        // Perpendicular lines give the pair π/2 and 3π/2, in either order of the lines.
        assertArrayEquals(new float[]{half, 3 * half}, vertical.angleBetween(horizontal), 1e-5f);
        assertArrayEquals(new float[]{half, 3 * half}, horizontal.angleBetween(vertical), 1e-5f);
        // Parallel lines give 0 and 2π.
        float[] parallel = {0, 4 * half};
        assertArrayEquals(parallel, horizontal.angleBetween(new StraightLine(points(0, 9, 10, 9))), 1e-5f);
        assertArrayEquals(parallel, vertical.angleBetween(new StraightLine(points(6, 0, 6, 10))), 1e-5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real path arcs and measuring
    public void linesDrawAndMeasureWhereTheirPointsAre() {
        // a horizontal infinite line runs far both ways at its height
        RectF bounds = new RectF();
        new InfiniteStraightLine(new ImagePoint(0, 5), new ImagePoint(10, 5)).toPath().computeBounds(bounds, true);
        // An infinite line becomes a path reaching past a million units on both sides.
        assertTrue(bounds.toString(), bounds.left < -1e6f && bounds.right > 1e6f);
        assertEquals(5, bounds.top, 0);
        assertEquals(5, bounds.bottom, 0);

        // a moved line draws, bounds and measures where it went
        StraightLine line = new StraightLine(points(0, 0, 10, 0));
        assertEquals(10, line.length(), 1e-4f);
        // The box is computed once before the move, so the later check shows it follows the
        // translation instead of keeping its first value.
        line.boundingBox();
        line.translate(new PointF(5, 5));
        // (0, 0) to (10, 0) moved by (5, 5) gives (5, 5) to (15, 5), with zero height.
        assertEquals(new RectF(5, 5, 15, 5), line.boundingBox());
        line.toPath().computeBounds(bounds, true);
        assertEquals(new RectF(5, 5, 15, 5), bounds);

        // arcs chain into one outline from the first point through the middle one to the last,
        // whichever end their start angle lies at
        Arc down = new Arc(new ImagePoint(0, 0), new ImagePoint(10, 5), new ImagePoint(20, 0));
        Arc up = new Arc(new ImagePoint(20, 0), new ImagePoint(30, -4), new ImagePoint(40, 0));
        PathMeasure measure = new PathMeasure(ArcChain.fromArcs(new Arc[]{down, up}).toPath(), false);
        // The chain's path length must equal the two arc lengths added together.
        assertEquals(down.length() + up.length(), measure.getLength(), 0.5f);
        float[] at = new float[2];
        float[][] expected = {{0, 0}, {10, 5}, {20, 0}, {30, -4}, {40, 0}};
        // Each arc is symmetric about its middle point, so half of its length lands on that point;
        // the other distances are the start, the joint and the end.
        float[] distances = {0, down.length() / 2, down.length(), down.length() + up.length() / 2, measure.getLength()};
        for (int i = 0; i < expected.length; i++) {
            measure.getPosTan(distances[i], at, null);
            assertArrayEquals(expected[i], at, 0.3f);
        }
        // The two arcs join into one contour, with no second one.
        assertFalse(measure.nextContour());

        // three coincident points have no radius: the length falls back to the chord
        assertEquals(0, new Arc2(new PointF(3, 4), new PointF(3, 4), new PointF(3, 4)).length(), 0);
    }
}

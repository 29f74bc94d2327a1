package com.gallalor.sheetofpaperview.objects.lines;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import geometry.ImagePoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineJsonTest {

    private static ImagePoint[] points(float... xy) {
        ImagePoint[] points = new ImagePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) points[i] = new ImagePoint(xy[2 * i], xy[2 * i + 1]);
        return points;
    }

    @Test
    public void everyLineTypeReadsBackWhatItWrote() throws Exception {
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
        for (Line line : lines) {
            String json = line.toString();
            Line read = Line.fromJson(new JSONObject(json));
            assertEquals(json, line.getClass(), read.getClass());
            assertEquals(json, read.toString());
        }
    }
}

/*
 * Checks ArcFittingSmoother.smooth on two synthetic hand-drawn inputs with a 25-wide plain pen,
 * using native graphics so paths can be measured. A shaky quarter circle must become an ArcChain
 * that keeps both end points and bends through over half of its 90°. A wobbly straight run must
 * give only straight arcs. farthestFrom bounds both fits by how far the path strays from the
 * input.
 */
package sheet.linefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PathMeasure;

import app.stroke.PlainStroke;

import com.gallalor.sheetofpaperview.objects.lines.Arc;
import com.gallalor.sheetofpaperview.objects.lines.ArcChain;
import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import geometry.Geometry;
import geometry.ImagePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real path arcs and measuring
public class ArcFittingSmootherTest {

    /**
     * This is also the tolerance: every sampled point of the fit must lie within this distance of
     * some input point.
     */
    private static final float WIDTH = 25;

    /** Farthest distance from a point along the line's path to the nearest input point. */
    private static float farthestFrom(Line line, ImagePoint[] input) {
        PathMeasure measure = new PathMeasure(line.toPath(), false);
        float[] position = new float[2];
        float farthest = 0;
        do {
            // Samples every unit of length from 0, over each contour in turn; the do-while
            // measures the first contour before nextContour moves on.
            for (float d = 0; d <= measure.getLength(); d += 1) {
                measure.getPosTan(d, position, null);
                float nearest = Float.MAX_VALUE;
                for (ImagePoint p : input) {
                    nearest = Math.min(nearest, Geometry.distance(p, new ImagePoint(position[0], position[1])));
                }
                farthest = Math.max(farthest, nearest);
            }
        } while (measure.nextContour());
        return farthest;
    }

    @Test
    public void handDrawnArcBecomesArcChainOnTheStroke() {
        // A quarter circle of radius 500 drawn with a slightly shaky hand, one point a degree.
        ImagePoint[] input = new ImagePoint[91];
        for (int i = 0; i <= 90; i++) {
            double a = Math.toRadians(i);
            // The radius stays within 499.5–500.5, a wobble far under WIDTH.
            double r = 500 + 0.5 * Math.sin(i * 0.7);
            input[i] = new ImagePoint((float) (r * Math.cos(a)), (float) (r * Math.sin(a)));
        }
        PlainStroke pen = new PlainStroke();
        pen.width = WIDTH;

        Line result = new ArcFittingSmoother().smooth(new RandomLine(input), pen);

        assertTrue(result instanceof ArcChain);
        Arc[] arcs = ((ArcChain) result).toArcs();
        assertTrue(arcs.length >= 1);
        assertEquals(0, Geometry.distance(input[0], result.startPoint()), 1e-3);
        assertEquals(0, Geometry.distance(input[90], result.endPoint()), 1e-3);
        float curved = 0;
        for (Arc arc : arcs) if (!arc.isStraight()) curved += arc.sweepAngle();
        // Straight arcs are skipped, so only bent sweep counts; more than 45 of the quarter
        // circle's 90 must come back curved.
        assertTrue("curved sweep " + curved, curved > 45);
        float far = farthestFrom(result, input);
        assertTrue("farthest " + far, far < WIDTH);
    }

    @Test
    public void straightRunBecomesStraightSegments() {
        ImagePoint[] input = new ImagePoint[60];
        for (int i = 0; i < input.length; i++) {
            // Rises 0.4 per 5 along x (slope 0.08) with a sine wobble of at most ±1.5.
            input[i] = new ImagePoint(i * 5, 0.4f * i + 1.5f * (float) Math.sin(i));
        }
        PlainStroke pen = new PlainStroke();
        pen.width = WIDTH;

        Line result = new ArcFittingSmoother().smooth(new RandomLine(input), pen);

        // The cast relies on smooth returning an ArcChain, as the first test asserts.
        for (Arc arc : ((ArcChain) result).toArcs()) {
            assertTrue(arc.info(), arc.isStraight());
        }
        float far = farthestFrom(result, input);
        assertTrue("farthest " + far, far < WIDTH);
    }
}

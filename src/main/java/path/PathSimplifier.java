package path;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;

import geometry.ImagePoint;

/**
 * Turns a path into a short list of points: the path is flattened into line segments, then points
 * that lie within the tolerance of the polyline through the kept ones are dropped
 * (Douglas-Peucker).
 */
public final class PathSimplifier {

    private PathSimplifier() {
    }

    /**
     * @param path the path to simplify; all its contours are joined in order
     * @param tolerance the largest distance, in path units, a dropped point may lie from the result
     * @return the kept points, first and last point included
     */
    public static ArrayList<ImagePoint> simplify(Path path, float tolerance) {
        // Triples of (fraction of length, x, y); each contour's start repeats a point.
        float[] approximation = path.approximate(tolerance);
        ArrayList<ImagePoint> points = new ArrayList<>();
        for (int i = 0; i + 2 < approximation.length; i += 3) {
            ImagePoint p = new ImagePoint(approximation[i + 1], approximation[i + 2]);
            if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
                points.add(p);
            }
        }
        if (points.size() < 3) {
            return points;
        }
        boolean[] keep = new boolean[points.size()];
        keep[0] = keep[points.size() - 1] = true;
        keepFarthest(points, 0, points.size() - 1, tolerance, keep);
        ArrayList<ImagePoint> result = new ArrayList<>();
        for (int i = 0; i < keep.length; i++) {
            if (keep[i]) result.add(points.get(i));
        }
        return result;
    }

    /**
     * The start and end point of each contour of the path, in order; contours of zero length are
     * left out.
     */
    public static ArrayList<ImagePoint> toPointPairs(Path path) {
        ArrayList<ImagePoint> pairs = new ArrayList<>();
        PathMeasure measure = new PathMeasure(path, false);
        float[] position = new float[2];
        do {
            float length = measure.getLength();
            if (length > 0) {
                measure.getPosTan(0, position, null);
                pairs.add(new ImagePoint(position[0], position[1]));
                measure.getPosTan(length, position, null);
                pairs.add(new ImagePoint(position[0], position[1]));
            }
        } while (measure.nextContour());
        return pairs;
    }

    private static void keepFarthest(ArrayList<ImagePoint> points, int first, int last, float tolerance, boolean[] keep) {
        ImagePoint a = points.get(first);
        ImagePoint b = points.get(last);
        double length = Math.hypot(b.x - a.x, b.y - a.y);
        double maxDistance = -1;
        int farthest = -1;
        for (int i = first + 1; i < last; i++) {
            ImagePoint p = points.get(i);
            // Distance to the line through a and b, or to a when a and b coincide.
            double distance = length == 0 ? Math.hypot(p.x - a.x, p.y - a.y)
                    : Math.abs((b.x - a.x) * (a.y - p.y) - (a.x - p.x) * (b.y - a.y)) / length;
            if (distance > maxDistance) {
                maxDistance = distance;
                farthest = i;
            }
        }
        if (farthest != -1 && maxDistance > tolerance) {
            keep[farthest] = true;
            keepFarthest(points, first, farthest, tolerance, keep);
            keepFarthest(points, farthest, last, tolerance, keep);
        }
    }
}

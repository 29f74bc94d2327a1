/*
 * Treats a polyline of image points as a freehand stroke and measures it. It finds the polyline
 * length between the vertices nearest two given points, the signed and absolute average deviation
 * from the chord joining its ends, and the largest excursion on each side of that chord. It can
 * also resample itself at a length step, cut sub-lines by fraction, between two exact vertices or
 * at slice points, and draw itself as a Path. The deviation results are kept in NaN-initialised
 * fields, filled on the first call and returned unchanged afterwards.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;
import path.PathSimplifier;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.ImagePoint;

import svg.SVGPathData;

public class RandomLine extends Line implements Complex, SVGConverter {
    public static int MIN_INTERVAL_LENGTH = 20;

    /**
     * Largest deviation above and below the chord, set together by maxDeviation; NaN means not yet
     * computed, which isCrossingModel checks before reading them.
     */
    private float maxPositiveDeviation = Float.NaN;
    private float maxNegativeDeviation = Float.NaN;
    /**
     * Caches for d() and dAbs(), NaN until the first call.
     */
    private float averageDeviation = Float.NaN;
    private float averageAbsDeviation = Float.NaN;

    public RandomLine(){
    }

    public RandomLine(ImagePoint[] points){
        super(points);
    }

    /**
     * Linear scan for the vertex nearest to point; the strict comparison keeps the first of
     * equally near vertices, and an empty points array returns -1.
     */
    private int closestPointIndex(PointF point){
        int index = -1;
        float minDistance = Integer.MAX_VALUE;

        for (int i = 0; i < points.length; i++) {
            float distance = Geometry.distance(point, points[i]);
            if (minDistance > distance) {
                minDistance = distance;
                index = i;
            }
        }

        return index;
    }

    /**
     * Length along the polyline between two indices, taken in either order. It sums
     * Geometry.distance over each consecutive pair, and equal indices give 0.
     */
    private float distanceBetweenPoints(int i1, int i2){
        float distance = 0f;
        int min = Math.min(i1, i2);
        int max = Math.max(i1, i2);

        for (int i = min; i < max; i++) {
            distance += Geometry.distance(points[i], points[i + 1]);
        }

        return distance;
    }

    /**
     * Simplifies the path with tolerance 0.001 before taking its vertices.
     */
    public static RandomLine fromPath(Path path){
        return new RandomLine(getPoints(path).toArray(new ImagePoint[0]));
    }

    public static RandomLine fromPoints(List<ImagePoint> points){
        return new RandomLine(points.toArray(new ImagePoint[0]));
    }

    private static List<ImagePoint> getPoints(Path path){
        return PathSimplifier.simplify(path,  0.001f);
    }

    /**
     * Appends the same vertices as straight segments by delegating to a PolygonalChain.
     */
    @Override
    public void addToPathChain(Path path) {
        new PolygonalChain(points).addToPathChain(path);
    }

    /**
     * Signed mean distance of the vertices from the chord. Each vertex is rotated about the start
     * point by the negated start-to-end angle, then its y is subtracted from the value at its x on
     * the line from the start to the rotated end. Deviations on opposite sides cancel, so values
     * +2 and -2 give 0.
     */
    public float d() {
        if (!Float.isNaN(averageDeviation)) return averageDeviation;

        float angle = -Geometry.angle(startPoint(), endPoint());
        StraightLine straightLine = new StraightLine(startPoint(), Geometry.rotate(endPoint(), startPoint(), angle));
        ArrayList<Float> deviations = new ArrayList<>();

        for (ImagePoint point : points) {
            PointF rotated = Geometry.rotate(point, startPoint(), angle);
            deviations.add(straightLine.fx(rotated.x) - rotated.y);
        }

        float sum = 0f;

        for (Float deviation : deviations) {
            sum += deviation;
        }

        // Math.max(1, ...) keeps the divisor non-zero; the result is stored so later calls skip
        // the loop.
        return averageDeviation = sum / Math.max(1, deviations.size());
    }

    /**
     * Same measurement as d() but averaging magnitudes, so deviations +2 and -2 give 2 rather than
     * 0.
     */
    public float dAbs() {
        if (!Float.isNaN(averageAbsDeviation)) return averageAbsDeviation;

        float angle = -Geometry.angle(startPoint(), endPoint());
        StraightLine straightLine = new StraightLine(startPoint(), Geometry.rotate(endPoint(), startPoint(), angle));
        ArrayList<Float> deviations = new ArrayList<>();

        for (ImagePoint point : points) {
            PointF rotated = Geometry.rotate(point, startPoint(), angle);
            deviations.add(Math.abs(straightLine.fx(rotated.x) - rotated.y));
        }

        float sum = 0f;

        for (Float deviation : deviations) {
            sum += deviation;
        }

        return averageAbsDeviation = sum / Math.max(1, deviations.size());
    }

    /**
     * Snaps both points to their nearest vertices and returns the polyline length between them,
     * the same in either order.
     */
    public float distanceBetween(PointF p1, PointF p2){
        return distanceBetweenPoints(closestPointIndex(p1), closestPointIndex(p2));
    }

    /**
     * Polyline length from the first vertex to the vertex nearest point.
     */
    public float distanceToPoint(PointF point){
        return distanceBetweenPoints(0,closestPointIndex(point));
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    /**
     * Resamples by walking the segments and adding a segment's end point once the length summed
     * since the last pick reaches distance. The sum resets to 0, so overshoot is not carried over:
     * with segments of 6 and distance 10, picks fall at points[2] and points[4]. The first vertex
     * is added when there are at least two points, and endPoint() is always appended.
     */
    public List<PointF> getDistantPoints(float distance) {
        List<PointF> selectedPoints = new ArrayList<>();
        float currentDistance = 0;

        for (int i = 0; i < points.length - 1; i++) {
            ImagePoint p1 = points[i];
            ImagePoint p2 = points[i+1];

            if (i == 0) selectedPoints.add(p1);

            currentDistance += Geometry.distance(p1, p2);
            if (currentDistance >= distance) {
                selectedPoints.add(p2);
                currentDistance = 0;
            }
        }

        selectedPoints.add(endPoint());

        return selectedPoints;
    }

    /**
     * Collects the vertices from the one equal to p1 through the one equal to p2, adding copies of
     * p1 and p2 as well. Matching uses equals, and p1 must come before p2 in vertex order;
     * otherwise a RuntimeException is thrown.
     */
    public RandomLine getLineBetweenPoints(PointF p1, PointF p2){
        ArrayList<ImagePoint> points = new ArrayList<>();
        boolean fS = false;

        for (ImagePoint point : this.points) {
            if (fS) {
                points.add(point);

                if (point.equals(p2)) {
                    points.add(new ImagePoint(p2));
                    return RandomLine.fromPoints(points);
                }
            } else {
                if (point.equals(p1)) {
                    points.add(new ImagePoint(p1));
                    fS = true;
                }
            }
        }

        throw new RuntimeException("Could not find passed coordinates. Line must contain p1 (" + p1.toString() + ") and p2 (" + p2.toString() + ") point.");
    }

    /**
     * Prefix holding the given fraction of the vertices, rounded up and clamped to the vertex
     * count. For example, 10 points at 0.25 gives 2.5, so the first 3 points are kept; a negative
     * fraction gives an empty line.
     */
    public RandomLine getLineFragment(float percent) {
        List<ImagePoint> list = Arrays.asList(points);
        return RandomLine.fromPoints(
                list.subList(0, (int) Math.ceil(
                        Math.min(list.size(), Math.max(0, percent * points.length))
                ))
        );
    }

    @Override
    public String getTypeId() {
        return "R";
    }

    /**
     * Slope of the straight line from the first to the last vertex.
     */
    public float ia() {
        return new StraightLine(points[0], points[points.length - 1]).slope();
    }

    /**
     * True only when the line strays more than error on both sides of its chord; computes the
     * extremes first if they are still NaN.
     */
    public boolean isCrossingModel(float error){
        if (Float.isNaN(maxNegativeDeviation) || Float.isNaN(maxPositiveDeviation)) {
            maxDeviation();
        }

        return Math.abs(maxNegativeDeviation) > error && Math.abs(maxPositiveDeviation) > error;
    }

    /**
     * Rotates each vertex as in d() and takes start.y minus its rotated y, tracking the largest
     * positive and most negative values starting from 0. It returns the larger magnitude:
     * deviations 3, -5 and 1 leave 3 and -5 and return 5.
     */
    public float maxDeviation() {
        if (Float.isNaN(maxNegativeDeviation) || Float.isNaN(maxPositiveDeviation)) {
            float angle = -Geometry.angle(startPoint(), endPoint());

            maxPositiveDeviation = 0;
            maxNegativeDeviation = 0;

            for (ImagePoint point : points) {
                PointF rotated = Geometry.rotate(point, startPoint(), angle);
                float deviation = startPoint().y - rotated.y;

                // Only a new extreme is stored; a zero deviation changes neither side.
                if (deviation > maxPositiveDeviation || deviation < maxNegativeDeviation) {
                    if (deviation > 0) {
                        maxPositiveDeviation = deviation;
                    } else {
                        maxNegativeDeviation = deviation;
                    }
                }
            }
        }

        return Math.max(Math.abs(maxNegativeDeviation), maxPositiveDeviation);
    }

    /**
     * Walks the vertices gathering copies. When one equals a remaining slice point, the gathered
     * run becomes a piece if it has more than one vertex and is then cleared, and that slice point
     * is removed so it matches only once. The next piece starts after the matched vertex, and
     * vertices after the last match form no piece.
     */
    public List<RandomLine> slice(List<? extends PointF> slicePoints) {
        ArrayList<PointF> slicePointsTemp = new ArrayList<>(slicePoints);
        ArrayList<RandomLine> randomLines = new ArrayList<>();
        ArrayList<ImagePoint> pointFs = new ArrayList<>();

        for (PointF p : points) {
            ImagePoint imagePointF = new ImagePoint(p.x, p.y);
            pointFs.add(imagePointF);

            int indexP = slicePointsTemp.indexOf(imagePointF);

            if (indexP != -1) {
                if (pointFs.size() > 1) {
                    randomLines.add(RandomLine.fromPoints(pointFs));
                    pointFs.clear();
                }

                slicePointsTemp.remove(indexP);
            }
        }

        return randomLines;
    }

    /**
     * The first vertex opens the path with moveTo; the rest are joined with lineTo.
     */
    @Override
    public Path toPath() {
        List<ImagePoint> pointFs = Arrays.asList(points);
        Path path = new Path();

        for (int i = 0; i < pointFs.size(); i++) {
            PointF p = pointFs.get(i);
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }

        return path;
    }

    @Override
    public SVGPathData toSVGPathData(SVGPathData data, int padColor) {
        if (points.length >= 2) {
            startPoint();
            throw null;
        }
        return data;
    }
}

package com.gallalor.sheetofpaperview.objects.lines;

import android.graphics.Path;

import anchors.Anchor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import geometry.ImagePoint;

import svg.SVGPathData;

/**
 * Polygonal chain is a path that consists of connected straight segments. */
public class PolygonalChain extends Line implements Complex, SVGConverter {

    /**
     * One straight segment joins each pair of neighbouring points.
     */
    public PolygonalChain(ImagePoint... points) {
        super(points);
    }

    public PolygonalChain() {
        super();
    }

    /** Creates chain from given points.
     *
     * @param locked - If true, the last point will be connected to the first one.
     *
     * @return A new PolygonalChain, empty if there are no anchors. */
    public static PolygonalChain fromPoints(List<ImagePoint> anchors, boolean locked) {
        if(anchors.size() == 0){
            return new PolygonalChain();
        }
        ArrayList<ImagePoint> al = new ArrayList<>(anchors);
        // The same first point object is appended again to close the chain, so moving it in place
        // moves both ends.
        if(locked) al.add(anchors.get(0));
        return new PolygonalChain(al.toArray(new ImagePoint[0]));
    }

    /** Creates chain from given points.
     *
     * @param locked - If true, the last point will be connected to the first one.
     *
     * @return A new PolygonalChain, empty if there are no anchors. */
    public static PolygonalChain fromPoints(ImagePoint[] anchors, boolean locked) {
        if(anchors.length == 0){
            return new PolygonalChain();
        }
        ArrayList<ImagePoint> al = new ArrayList<>(Arrays.asList(anchors));
        if(locked) al.add(anchors[0]);
        return new PolygonalChain(al.toArray(new ImagePoint[0]));
    }

    /** Creates chain from given straight lines.
     *
     * @param lines The lines to combine.
     *
     * @return A new PolygonalChain, empty if there are no lines. */
    public static PolygonalChain fromStraightLines(List<StraightLine> lines) {
        if(lines.size() == 0){
            return new PolygonalChain(new ImagePoint[0]);
        }
        ArrayList<ImagePoint> points = new ArrayList<>();

        // Only the first line's start and every line's end are kept. Later start points are
        // ignored, so any gaps are bridged by straight segments.
        points.add(lines.get(0).startPoint());

        for(StraightLine line : lines){
            points.add(line.endPoint());
        }

        return new PolygonalChain(points.toArray(new ImagePoint[0]));
    }

    /** Creates chain from given straight lines.
     *
     * @param lines The lines to combine.
     *
     * @return A new PolygonalChain, empty if there are no lines. */
    public static PolygonalChain fromStraightLines(StraightLine[] lines) {
        if(lines.length == 0){
            return new PolygonalChain(new ImagePoint[0]);
        }
        ArrayList<ImagePoint> points = new ArrayList<>();

        points.add(lines[0].startPoint());

        for(StraightLine line : lines){
            points.add(line.endPoint());
        }

        return new PolygonalChain(points.toArray(new ImagePoint[0]));
    }

    public static PolygonalChain concat(PolygonalChain a, PolygonalChain b) {
        ArrayList<ImagePoint> points = new ArrayList<>();

        // b is appended in reverse: a=(A1,A2), b=(B1,B2) gives A1,A2,B2,B1, joining a's end to b's
        // end.
        List<ImagePoint> aPoints = Arrays.asList(a.getPoints());
        // copy so that reversing does not modify the points of b
        List<ImagePoint> bPoints = new ArrayList<>(Arrays.asList(b.getPoints()));
        Collections.reverse(bPoints);

        points.addAll(aPoints);
        points.addAll(bPoints);

        return new PolygonalChain(points.toArray(new ImagePoint[0]));
    }


    @Override
    public void addToPathChain(Path path) {
        if(points.length == 0){
            return;
        }

        // Starts at index 1 because toPath has already moved to points[0].
        for(int i = 1; i< points.length; i++){
            path.lineTo(points[i].x, points[i].y);
        }
    }

    @Override
    public Anchor[] getAnchors() {
        //todo implement anchors
        return null;
    }

    @Override
    public String getTypeId() {
        return "P";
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
    public SVGPathData toSVGPathData(SVGPathData basePath, int fractionDigits) {
        // Fewer than two points leave basePath unchanged.
        if(points.length < 2){
            return basePath;
        }

        startPoint();
        throw new NullPointerException();
    }


    /** Returns polygonal chain as straight lines. */
    public StraightLine[] toStraightLines(){
        // n points give n - 1 lines; empty or single-point chains give an empty array.
        ArrayList<StraightLine> lines = new ArrayList<>();
        for(int i = 1; i < points.length; i++){
            lines.add(new StraightLine(points[i-1], points[i]));
        }
        return lines.toArray(new StraightLine[0]);
    }
}

/*
 * Stores a chain of arcs in one flat point array: the first start point, then a middle and end
 * point per arc, so neighbouring arcs share their joining point. fromArcs builds that array from
 * Arc objects, and toArcs splits it back into triples. addToPathChain draws each triple as a move
 * plus line when straight, and through the Arc's own path code otherwise.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import java.util.ArrayList;
import java.util.Collection;

import geometry.ImagePoint;

import svg.SVGPathData;

public class ArcChain extends Line implements Complex, SVGConverter {
    public ArcChain(ImagePoint[] points) {
        super(points);
    }

    public static ArcChain fromArcs(Collection<Arc> arcs) {
        return fromArcs(arcs.toArray(new Arc[0]));
    }

    public static ArcChain fromArcs(Arc[] arcs) {
        ArrayList<ImagePoint> points = new ArrayList<>();

        if (arcs.length == 0) {
            return new ArcChain();
        }

        // Only the first arc's start is stored, and each later arc is taken to start where the
        // previous one ended; two arcs give five points.
        points.add(arcs[0].startPoint());

        for (Arc arc : arcs) {
            points.add(arc.maxima());
            points.add(arc.endPoint());
        }

        return new ArcChain(points.toArray(new ImagePoint[0]));
    }

    public ArcChain() {
    }

    @Override
    public void addToPathChain(Path path) {
        Arc[] arcs = toArcs();


        for (Arc arc : arcs) {
            PointF start = arc.startPoint();
            PointF end = arc.endPoint();

            if (arc.isStraight()) {
                // Each straight arc restarts the contour at its own start point.
                path.moveTo(start.x, start.y);
                path.lineTo(end.x, end.y);
            } else {
                arc.addToPathChain(path);
            }
        }
    }

    @Override
    public Anchor[] getAnchors() {
        return new Anchor[0];
    }

    @Override
    public String getTypeId() {
        return "A";
    }

    public Arc[] toArcs() {
        ArrayList<Arc> arcsList = new ArrayList<>();

        // Triples overlap by one point: five points yield (0,1,2) and (2,3,4), and with an even
        // count the last point is left out.
        for (int i = 2; i < points.length; i += 2) {
            ImagePoint A, B, C;

            A = points[i - 2];
            B = points[i - 1];
            C = points[i];

            arcsList.add(new Arc(A, B, C));
        }

        return arcsList.toArray(new Arc[0]);
    }

    @Override
    public SVGPathData toSVGPathData(SVGPathData data, int scale) {

        if (toArcs().length != 0) {
            throw new NullPointerException();
        }

        return data;
    }
}

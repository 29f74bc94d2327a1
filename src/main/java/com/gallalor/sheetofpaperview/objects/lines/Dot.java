/*
 * Models a single point: it adds nothing to a path chain and reports zero length and no anchors,
 * while both bounding corners are its one point; toPath builds its own uncached path rather than
 * Line's cached one.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import android.graphics.Path;
import android.graphics.PointF;

import anchors.Anchor;

import geometry.ImagePoint;

public class Dot extends Line {

    public Dot(ImagePoint... points) {
        super(points);
    }

    public Dot(ImagePoint p) {
        super(new ImagePoint[]{p});
    }

    @Override
    public void addToPathChain(Path path) {
    }

    @Override
    public Anchor[] getAnchors() {
        return new Anchor[0];
    }

    @Override
    public String getTypeId() {
        return "d";
    }

    @Override
    public float length() {
        return 0;
    }

    public ImagePoint location() {
        return startPoint();
    }

    @Override
    public ImagePoint maxPoint() {
        // Returns the point itself rather than a corner of the path-based bounding box.
        return location();
    }

    @Override
    public ImagePoint minPoint() {
        return location();
    }

    @Override
    public Path toPath() {
        Path path = new Path();
        if(startPoint() != null){
            //draw a tiny diagonal segment so the dot has a visible path
            PointF p = startPoint();
            // For p at (5, 5) the segment runs from (4.999, 4.999) to (5.001, 5.001).
            path.moveTo(p.x - 0.001F, p.y - 0.001F);
            path.lineTo(p.x + 0.001F, p.y + 0.001F);
        }
        return path;
    }
}

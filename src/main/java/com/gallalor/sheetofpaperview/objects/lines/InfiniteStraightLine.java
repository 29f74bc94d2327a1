package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Path;
import android.graphics.PointF;

import geometry.ImagePoint;

/**
 * Represents an infinite straight line. */
public class InfiniteStraightLine extends StraightLine {

    public InfiniteStraightLine(StraightLine original){
        super(original.getPoints());
    }

    public InfiniteStraightLine(ImagePoint begin, ImagePoint end) {
        super(begin, end);
    }

    public InfiniteStraightLine(){
        super();
    }

    @Override
    public void addToPathChain(Path path) {
        float begin = Integer.MIN_VALUE / Math.max(slope(), 1) + Math.abs(intercept());
        float end = Integer.MAX_VALUE / Math.max(slope(), 1) - Math.abs(intercept());

        path.moveTo(begin, fx(begin));
        path.lineTo(end, fx(end));
    }

    /**
     * Always infinite, whatever the points are.
     */
    @Override
    public float length() {
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public ImagePoint closestPoint(PointF point) {
        PointF c = Geometry.closestPoint(point, this);
        return new ImagePoint(c.x, c.y);
    }

    /**
     * Returns the intersection point of this line with another line. Returns null if the lines coincide. */
    @Override
    public ImagePoint[] intersectionWith(StraightLine other) {
        float a = slope();
        float b = intercept();
        float c = other.slope();
        float d = other.intercept();

        // Exact float comparison. Identical slope and intercept make sloped lines coincide and
        // return null.
        if (a == c && b == d) {
            return null;
        } else {
            // Two vertical lines have no slope (NaN): they coincide only at the same x.
            if (isVertical() && other.isVertical()) {
                return startPoint().x == other.startPoint().x ? null : new ImagePoint[0];
            }
            // Parallel lines with different intercepts make a - c zero, so the lines never meet.
            if (a == c) {
                return new ImagePoint[0];
            }
            float jx = (d - b) / (a - c);
            float jy = fx(jx);
            // One vertical line: the lines meet at its x, on the other line.
            if (isVertical()) {
                jx = startPoint().x;
                jy = other.fx(jx);
            } else if (other.isVertical()) {
                jx = other.startPoint().x;
                jy = fx(jx);
            }

            // Against another infinite line the point is always returned. A bounded line must
            // contain it in its bounding box.
            if(other instanceof InfiniteStraightLine) {
                return new ImagePoint[]{new ImagePoint(jx, jy)};
            }
            if(covers(other.boundingBox(), jx, jy)) {
                return new ImagePoint[]{new ImagePoint(jx, jy)};
            }
        }
        // An empty array means no intersection; null is reserved for coinciding lines.
        return new ImagePoint[0];
    }
}

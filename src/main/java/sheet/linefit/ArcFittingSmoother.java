/*
 * Turns a freehand stroke into a chain of circular arcs and straight pieces. smooth() simplifies
 * the path into straight segments, then repeats a pass that joins nearly collinear neighbours and
 * regroups segments by direction, until a pass leaves the segment count unchanged. Gently bending
 * neighbour pairs in the settled segments become three-point arcs and the rest become straight
 * arcs, which mergeArcs() then fuses where adjacent curved arcs match. The chain is stored in
 * arcChain and returned, or the input line is returned when the chain is empty.
 */
package sheet.linefit;

import clustering.DirectionSimilarity;


import geometry.Geometry;

import path.PathSimplifier;

import android.graphics.PointF;

import com.gallalor.sheetofpaperview.objects.lines.Arc;
import com.gallalor.sheetofpaperview.objects.lines.ArcChain;
import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.PolygonalChain;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;
import com.gallalor.sheetofpaperview.objects.lines.StraightLine;

import contour.PathContour;
import contour.ContourList;

import app.stroke.BaseStroke;

import geometry.ImagePoint;

import clustering.Cluster;
import clustering.Clustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ArcFittingSmoother extends LineSmoother {
    /**
     * One pass over adjacent pairs merges a matching curved pair into a single three-point arc,
     * then recurses until a pass merges nothing; an empty list returns empty, and a one-arc list
     * returns that arc.
     */
    public static ArrayList mergeArcs(ArrayList arrayList, float f) {
        ArrayList arrayList2 = new ArrayList();
        int i = 1;
        while (i < arrayList.size()) {
            Arc arc = (Arc) arrayList.get(i - 1);
            int i2 = i + 1;
            Arc arc2 = (Arc) arrayList.get(i);
            if (arc != null && arc2 != null && !arc.isStraight() && !arc2.isStraight()) {
                float fRadius = arc.radius();
                float fRadius2 = arc2.radius();
                // Relative radius difference in percent: radii 10 and 12 give 2 / 12 * 100, about
                // 16.7.
                float fDiff = (Math.abs(fRadius - fRadius2) / Math.max(fRadius, fRadius2)) * 100.0f;
                float fSweepAngle = arc.sweepAngle();
                float fSweepAngle2 = arc2.sweepAngle();
                // The same relative difference for radius divided by sweep angle; the pair is
                // judged by the smaller of the two measures.
                float fDiff2 = (Math.abs((fRadius / fSweepAngle) - (fRadius2 / fSweepAngle2)) / Math.max(fRadius / fSweepAngle, fRadius2 / fSweepAngle2)) * 100.0f;
                float fMin = Math.min(fDiff, fDiff2);
                // The angle gap at the joint, checked end-to-start and start-to-end; merging needs
                // a shape difference of at most 40 and a gap of at most 6.
                float fMin2 = Math.min(Math.abs(arc.endAngle() - arc2.startAngle()), Math.abs(arc.startAngle() - arc2.endAngle()));
                if (fMin <= 40.0f && fMin2 <= 6.0f) {
                    ArrayList arrayList3 = new ArrayList(Arrays.asList(arc.getPoints()));
                    arrayList3.addAll(Arrays.asList(arc2.getPoints()));
                    StraightLine straightLine = new StraightLine(arc.startPoint(), arc2.endPoint());
                    // Starts at the chord midpoint with distance 0 and keeps the point farthest
                    // from the chord, which becomes the merged arc's middle point.
                    PointF pointF = Geometry.midpoint(straightLine.startPoint(), straightLine.endPoint());
                    float distanceToPath = 0.0f;
                    Iterator it = arrayList3.iterator();
                    while (it.hasNext()) {
                        PointF pointF2 = (PointF) it.next();
                        float fDistance = Geometry.distance(pointF2, Geometry.closestPoint(pointF2, straightLine));
                        if (fDistance > distanceToPath) {
                            distanceToPath = fDistance;
                            pointF = pointF2;
                        }
                    }
                    arrayList2.add(new Arc(arc.startPoint(), pointF, arc2.endPoint()));
                    // the second arc is merged in, so skip it
                    i2++;
                } else {
                    arrayList2.add(arc);
                }
            } else {
                arrayList2.add(arc);
            }
            i = i2;
        }
        // When the last pair was not merged, i ends equal to the size and the final arc is still
        // missing: for three arcs with pair 0-1 merged, i ends at 3 and arc 2 is appended here.
        if (i == arrayList.size()) {
            arrayList2.add((Arc) arrayList.get(arrayList.size() - 1));
        }
        // Each merge shortens the list and recursion needs a change in size, so it stops once a
        // pass merges nothing.
        return arrayList2.size() != arrayList.size() ? mergeArcs(arrayList2, f) : arrayList2;
    }

    public ArcChain arcChain;

    @Override // sheet.linefit.LineSmoother
    public final Line smooth(RandomLine randomLine, BaseStroke baseStroke) {
        Arc arc;
        float f = baseStroke.width;
        // The simplification tolerance grows with stroke width.
        ArrayList arrayListSimplify = PathSimplifier.simplify(randomLine.toPath(), f / 9.86f);
        ArrayList arrayList = new ArrayList();
        for (int i2 = 1; i2 < arrayListSimplify.size(); i2++) {
            arrayList.add(new StraightLine((PointF) arrayListSimplify.get(i2 - 1), (PointF) arrayListSimplify.get(i2)));
        }
        ArrayList arrayList2 = new ArrayList();
        // Each pass rebuilds the segment list; the only exit is the return below, reached when a
        // pass ends with the count it began with (size2).
        while (true) {
            int size2 = arrayList.size();
            ArrayList arrayList3 = new ArrayList(arrayList);
            int i3 = 1;
            while (i3 < arrayList3.size()) {
                StraightLine straightLine = (StraightLine) arrayList3.get(i3 - 1);
                StraightLine straightLine2 = (StraightLine) arrayList3.get(i3);
                // angleBetween yields radians here, so segments within 3 degrees are joined: the
                // later slot gets the combined segment, the earlier is removed, and i3 steps back
                // to compare the result with the next one.
                if (Math.toDegrees(Geometry.angleBetween(straightLine.slope360(), straightLine2.slope360())) <= 3.0f) {
                    arrayList3.set(i3, new StraightLine(straightLine.startPoint(), straightLine2.endPoint()));
                    arrayList3.remove(i3 - 1);
                    i3--;
                }
                i3++;
            }
            // With sequential set, a segment joins the newest cluster if that cluster accepts it
            // and opens a new one otherwise, so each cluster is a run of adjacent segments.
            DirectionSimilarity similarity = new DirectionSimilarity(22);
            Clustering builder = new Clustering(similarity);
            builder.sequential = true;
            builder.minClusterSize = 1;
            builder.threshold = 0.7f;
            Iterator it = arrayList3.iterator();
            while (true) {
                boolean zHasNext = it.hasNext();
                ArrayList arrayList4 = builder.clusters;
                if (!zHasNext) {
                    break;
                }
                Object next = it.next();
                if (builder.sequential) {
                    if (arrayList4.size() <= 0 || !((Cluster) arrayList4.get(arrayList4.size() - 1)).accepts(next)) {
                        Cluster cluster = new Cluster(builder);
                        cluster.add(next);
                        arrayList4.add(cluster);
                    } else {
                        ((Cluster) arrayList4.get(arrayList4.size() - 1)).add(next);
                    }
                } else {
                    // First fit: the segment joins the first accepting cluster, or a new cluster
                    // when none accepts it.
                    int i4 = 0;
                    boolean z = false;
                    while (true) {
                        if (i4 >= arrayList4.size()) {
                            break;
                        }
                        if (((Cluster) arrayList4.get(i4)).accepts(next)) {
                            ((Cluster) arrayList4.get(i4)).add(next);
                            z = true;
                            break;
                        }
                        i4++;
                    }
                    if (!z) {
                        Cluster cluster2 = new Cluster(builder);
                        cluster2.add(next);
                        arrayList4.add(cluster2);
                    }
                }
            }
            ArrayList arrayList5 = builder.clusters;
            ArrayList arrayList6 = new ArrayList();
            Iterator it2 = arrayList5.iterator();
            while (it2.hasNext()) {
                Cluster cluster3 = (Cluster) it2.next();
                PolygonalChain polygonalChainFromStraightLines = PolygonalChain.fromStraightLines((StraightLine[]) cluster3.items.toArray(new StraightLine[0]));
                RandomLine randomLine2 = new RandomLine(polygonalChainFromStraightLines.getPoints());
                // A cluster whose absolute maxDeviation is under half the stroke width and which
                // passes isCrossingModel becomes one segment from its start to its end.
                if (Math.abs(randomLine2.maxDeviation()) < f / 2.0f && randomLine2.isCrossingModel(f / 2.0f)) {
                    polygonalChainFromStraightLines = new PolygonalChain(polygonalChainFromStraightLines.startPoint(), polygonalChainFromStraightLines.endPoint());
                }
                // A chain no longer than half the stroke width is not kept; its maxima is written
                // as the end entry of the previous kept segment's points, or it is dropped when
                // nothing is kept yet.
                if (polygonalChainFromStraightLines.length() <= f / 2.0f) {
                    ImagePoint imagePointMaxima = polygonalChainFromStraightLines.maxima();
                    if (arrayList6.size() > 0) {
                        ((StraightLine) arrayList6.get(arrayList6.size() - 1)).getPoints()[1] = imagePointMaxima;
                    }
                } else {
                    StraightLine[] straightLineArrayToStraightLines = polygonalChainFromStraightLines.toStraightLines();
                    for (int i5 = 0; i5 < straightLineArrayToStraightLines.length; i5++) {
                        // Each kept chain's first segment starts at the previous kept segment's
                        // end, so the output stays connected.
                        if (i5 == 0 && arrayList6.size() > 0) {
                            straightLineArrayToStraightLines[i5].getPoints()[0] = ((StraightLine) arrayList6.get(arrayList6.size() - 1)).endPoint();
                        }
                        arrayList6.add(straightLineArrayToStraightLines[i5]);
                    }
                }
            }
            if (arrayList6.size() < 1) {
                arrayList = new ArrayList();
            } else {
                // The first start and last end are set to the original stroke's endpoints, which
                // collapsed or dropped clusters may have moved.
                arrayList = arrayList6;
                ((StraightLine) arrayList6.get(0)).getPoints()[0] = randomLine.startPoint();
                ((StraightLine) arrayList.get(arrayList.size() - 1)).getPoints()[1] = randomLine.endPoint();
            }
            // A pass that ends with the count it began with counts as settled, and its segments
            // are turned into arcs.
            if (arrayList.size() == size2) {
                StraightLine[] straightLineArr = (StraightLine[]) arrayList.toArray(new StraightLine[0]);
                float f2 = f / 2.0f;
                int i6 = 1;
                while (i6 < straightLineArr.length) {
                    int i7 = i6 + 1;
                    StraightLine straightLine3 = straightLineArr[i6 - 1];
                    StraightLine straightLine4 = straightLineArr[i6];
                    float fLength = straightLine3.length();
                    float fLength2 = straightLine4.length();
                    // Only neighbours of similar length are arc candidates: lengths 30 and 20 give
                    // 1.5 and qualify, while 45 and 20 give 2.25 and do not.
                    if (Math.max(fLength, fLength2) / Math.min(fLength, fLength2) < 2.0f) {
                        List listAsList = Arrays.asList(new ImagePoint(straightLine3.startPoint()), new ImagePoint(straightLine3.endPoint()), new ImagePoint(straightLine4.endPoint()));
                        PathContour pathContour = new PathContour();
                        pathContour.addAll(listAsList);
                        ContourList contourList = new ContourList();
                        contourList.add(pathContour);
                        ImagePoint imagePoint = (ImagePoint) ((PathContour) contourList.get(0)).get(1);
                        // Distance from the shared joint to its closest point on the chord that
                        // joins the outer ends.
                        StraightLine straightLine5 = new StraightLine(imagePoint, new StraightLine((ImagePoint) ((PathContour) contourList.get(0)).get(2), (ImagePoint) ((PathContour) contourList.get(0)).get(0)).closestPoint(imagePoint));
                        // With stroke width 8 the limit f2 is 4, so a joint 3 from the chord with
                        // a turn under 15 degrees yields one arc through the three points.
                        if (straightLine5.length() < f2 && Geometry.angleBetween(straightLine3.slope360(), straightLine4.slope360()) < Math.toRadians(15.0d)) {
                            arc = new Arc(straightLine3.startPoint(), straightLine3.endPoint(), straightLine4.endPoint());
                            arrayList2.add(arc);
                            // both lines are covered by the arc
                            i6 = i7 + 1;
                            continue;
                        }
                    }
                    // Otherwise only the first segment becomes a straight arc, and the second is
                    // tested again with its next neighbour.
                    arc = Arc.straightArc(straightLine3);
                    arrayList2.add(arc);
                    i6 = i7;
                }
                // When the last two segments were not fused, i6 equals the length and the final
                // segment still needs its straight arc.
                if (i6 == straightLineArr.length) {
                    arrayList2.add(Arc.straightArc(straightLineArr[straightLineArr.length - 1]));
                }
                ArrayList arrayListMergeArcs = mergeArcs(arrayList2, f2);
                Iterator it3 = arrayListMergeArcs.iterator();
                while (it3.hasNext()) {
                    ((Arc) it3.next()).fix();
                }
                ArcChain arcChainFromArcs = ArcChain.fromArcs((Arc[]) arrayListMergeArcs.toArray(new Arc[0]));
                this.arcChain = arcChainFromArcs;
                // When the chain reports empty, the unsmoothed input is returned instead.
                if (arcChainFromArcs.isEmpty()) {
                    return randomLine;
                }
                return this.arcChain;
            }
            // The count changed, so the arc list is reset and another pass runs on the new
            // segments.
            arrayList2 = new ArrayList();
        }
    }
}

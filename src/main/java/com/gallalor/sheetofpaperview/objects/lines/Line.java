package com.gallalor.sheetofpaperview.objects.lines;

import geometry.Geometry;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gallalor.sheetofpaperview.PointListCodec;

import anchors.Anchor;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import geometry.ImagePoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import serial.TypeIdProvider;

import sheet.ShapeFactoryHolder;

/**
 * A line that passes through a set of points.
 */

public abstract class Line implements Serializable, TypeIdProvider {

    /**
     * Makes line from given collection of points.
     *
     * @param points The collection of points.
     * @return The line, or null if the line is unsupported.
     */
    public static <T extends Line> T fromPoints(Collection<? extends ImagePoint> points, Class<T> target) {
        return fromPoints(points.toArray(new ImagePoint[0]), target);
    }

    /**
     * Makes line from given array of points.
     *
     * @param points The array of points.
     * @return The line, or null if the line is unsupported.
     */
    public static <T extends Line> T fromPoints(ImagePoint[] points, Class<T> target) {
        T result;
        try {
            if (NoSupportingFromPointsCreation.class.isAssignableFrom(target)) {
                return null;
            }
            // The cast passes the array as the single constructor argument instead of spreading it
            // as newInstance varargs. The target needs a public constructor taking ImagePoint[];
            // varargs constructors qualify.
            result = target.getConstructor(ImagePoint[].class).newInstance((Object) points);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                 NoSuchMethodException ignore) {
            return null;
        }
        return result;
    }

    /**
     * Makes line from a json object.
     *
     * @param json The json object.
     * @return The line.
     */
    public static <T extends Line> T fromJson(JSONObject json) {
        T line;
        try {
            // Expected shape: {"t": type id, "d": line data}. The instance created for "t" decodes
            // "d". Any exception, including a failed cast, yields null.
            JSONObject lineData = json.getJSONObject("d");
            Line fac = (Line) ShapeFactoryHolder.DEFAULT_FACTORY.findByTypeId(json.getString("t"));
            line = (T) fac.fromLineDataJson(lineData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return line;
    }

    /**
     * Makes line from a json string.
     *
     * @param json The json string.
     * @return The line or null if the json is invalid.
     */
    public static <T extends Line> T fromString(String json) {
        T line;
        try {
            // Invalid JSON yields null rather than an exception.
            JSONObject jsonObject = new JSONObject(json);
            line = (T) fromJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return line;
    }

    /**
     * Lazily built caches, not serialized. A length of -1 means not measured yet. clearCaches must
     * run whenever points move.
     */
    private transient Path path;
    private transient RectF bounding = null;
    private transient ImagePoint maxima = null;
    private transient float length = -1;
    /**
     * Array of points that create the line.
     */
    public final ImagePoint[] points;

    public Line(ImagePoint[] points) {
        // The array is kept, not copied, so translate and transform change the caller's points.
        this.points = points;
    }

    /**
     * Creates an empty line.
     */
    public Line() {
        this.points = new ImagePoint[0];
    }

    /**
     * Adds the line to the path.
     *
     * @param path The path to add the line to.
     */
    public abstract void addToPathChain(Path path);

    /**
     * Returns the angle of the line.
     *
     * @return The angle of the line.
     */
    public float angle() {
        return Geometry.angle(startPoint(), endPoint());
    }

    /**
     * Returns angles between given line and this line. The first element is the smaller angle, the second is the
     * larger one.
     *
     * @param other The other line.
     * @return The angles between the lines.
     */
    public float[] angleBetween(Line other) {
        // Only the start and end points of both lines are used; intermediate points are ignored.
        StraightLine thisLine = new StraightLine(this.startPoint(), this.endPoint()); // Get infinite representation of this line.
        StraightLine otherLine = new StraightLine(other.startPoint(), other.endPoint()); // Get infinite representation of other line.

        // Calculate intersection point.
        float x = (thisLine.intercept() - otherLine.intercept()) / (otherLine.slope() - thisLine.slope());
        float y = thisLine.fx(x);
        // A vertical line has no slope (NaN): the lines meet at its x, on the other line.
        if (thisLine.isVertical()) {
            x = thisLine.startPoint().x;
            y = otherLine.fx(x);
        } else if (otherLine.isVertical()) {
            x = otherLine.startPoint().x;
            y = thisLine.fx(x);
        }
        // Parallel lines never meet. Seen from far along them, both points lie the same way.
        if (Float.isNaN(x) || Float.isInfinite(x) || Float.isNaN(y) || Float.isInfinite(y)) {
            return new float[]{0, (float) (Math.PI * 2)};
        }
        PointF intersection = new ImagePoint(x, y);

        PointF aPoint = thisLine.startPoint();
        PointF bPoint = otherLine.endPoint();

        //calculate obtuse and acute angles between lines
        float mainAngleA = (float) Math.abs(Math.atan2(bPoint.y - intersection.y, bPoint.x - intersection.x) - Math.atan2(aPoint.y - intersection.y, aPoint.x - intersection.x));
        // mainAngleA lies in [0, 2π], so the two values always sum to 2π. For example, π/2 pairs
        // with 3π/2.
        float mainAngleB = (float) Math.abs(Math.PI * 2 - mainAngleA);

        float firstAngle = Math.min(mainAngleA, mainAngleB);
        float secondAngle = Math.max(mainAngleA, mainAngleB);

        return new float[]{firstAngle, secondAngle};
    }

    /**
     * Returns the intercept of the line.
     *
     * @return The intercept of the line.
     */
    public float intercept() {
        if (startPoint() != null) {
            // Intercept at x = 0: b = y0 - m*x0. For example, start (2,5) with slope 2 gives 1.
            return startPoint().y - slope() * startPoint().x;
        }

        return Float.NaN;
    }

    /**
     * Bounding box of the line.
     *
     * @return The bounding box of the line.
     */
    public RectF boundingBox() {
        // Computed once from toPath and reused until clearCaches runs.
        if (bounding == null) {
            Path temp = this.toPath();
            RectF box = new RectF();
            temp.computeBounds(box, false);
            bounding = new RectF(box.left - 0, box.top - 0, box.right + 0, box.bottom + 0);
        }
        return bounding;
    }

    /**
     * Bounding box diagonal.
     *
     * @return The bounding box diagonal.
     */
    public StraightLine boundingBoxDiagonal() {
        RectF box = boundingBox();
        return new StraightLine(new PointF(box.left, box.top), new PointF(box.right, box.bottom));
    }

    /**
     * Clears all caches.
     */
    public void clearCaches() {
        bounding = null;
        path = null;
        maxima = null;
        length = -1;
    }

    /**
     * Returns closing point of the line.
     *
     * @return The closing point of the line, or null if the line is empty.
     */
    public final ImagePoint endPoint() {
        return points == null || points.length == 0 ? null : points[points.length - 1];
    }

    /**
     * Decodes the line from its JSON representation.
     *
     * @param lineData The JSON representation of the line.
     * @return The line.
     */
    public Line fromLineDataJson(JSONObject lineData) {
        try {
            // Builds an instance of the runtime class from the points under "p". JSON errors give
            // null.
            ImagePoint[] anchors = PointListCodec.decode(lineData.getString("p"));
            return fromPoints(anchors, (Class<? extends Line>) this.getClass()); //parse lines from points
        } catch (JSONException ignore) {
            return null;
        }
    }

    /**
     * Returns the anchors for line deformation. An anchor is considered a point on line that, when dragged, changes the
     * line shape.
     *
     * @return The anchors.
     */
    public abstract Anchor[] getAnchors();

    /**
     * Returns the points that create the line.
     *
     * @return The points that create the line.
     */
    public ImagePoint[] getPoints() {
        return points;
    }

    @Override
    public abstract String getTypeId();

    /**
     * Returns true of line is empty.
     *
     * @return True if the line is empty.
     */
    public boolean isEmpty() {
        return points == null || points.length == 0;
    }

    /**
     * Calculates the length of the line.
     *
     * @return The length of the line.
     */
    public float length() {
        if (length == -1) {
            Path path = this.toPath();
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float length = 0;
            // PathMeasure measures one contour at a time, so all contours are summed.
            do {
                length += pathMeasure.getLength();
            } while (pathMeasure.nextContour());

            this.length = length;
        }

        return length;
    }

    /**
     * Returns point that is at right bottom of the line's bounding box.
     *
     * @return The point that is at right bottom of the line's bounding box.
     */
    public ImagePoint maxPoint() {
        if (bounding == null) {
            boundingBox();
        }
        return new ImagePoint(bounding.right, bounding.bottom);
    }

    /**
     * Picks the point with the largest |softLine.fx(x) - y| after each point is rotated by the
     * negated start-to-end angle about the start point. Cached. Returns null for fewer than two
     * points.
     */
    public ImagePoint maxima() {
        //calculate point that is the furthest from imaginary line that go through startPoint and endPoint

        if (maxima != null) {
            return maxima;
        }

        if (isEmpty()) {
            return null;
        }

        if (this.points.length < 2) {
            return null;
        }

        float angle = -Geometry.angle(startPoint(), endPoint());
        StraightLine softLine = new StraightLine(startPoint(), Geometry.rotate(endPoint(), startPoint(), angle));

        // The first point always beats this start value unless its distance is NaN. On ties, the
        // earlier point is kept.
        float maxDistance = Integer.MIN_VALUE;
        PointF maxPoint = Geometry.midpoint(startPoint(), endPoint());
        for (ImagePoint p : points) {
            PointF rotated = Geometry.rotate(p, startPoint(), angle);
            float distance = softLine.fx(rotated.x) - rotated.y;
            distance = Math.abs(distance);
            if (distance > maxDistance) {
                maxDistance = distance;
                maxPoint = p;
            }
        }

        return (this.maxima = new ImagePoint(maxPoint));
    }

    /**
     * Returns point that is at left top of the line's bounding box.
     *
     * @return The point that is at left top of the line's bounding box.
     */
    public ImagePoint minPoint() {
        if (bounding == null) {
            boundingBox();
        }
        return new ImagePoint(bounding.left, bounding.top);
    }

    /**
     * Returns initial point of the line.
     *
     * @return The initial point of the line, or null if the line is empty.
     */
    public final ImagePoint startPoint() {
        return points == null || points.length == 0 ? null : points[0];
    }

    /**
     * Makes a path from the line.
     *
     * @return The path.
     */
    public Path toPath() {
        // Empty lines get a fresh path that is not cached.
        if(isEmpty()){
            return new Path();
        }
        // The cached instance itself is returned, so changes made by a caller persist in the
        // cache.
        if (path == null) {
            path = new Path();
            if(startPoint() != null){
                path.moveTo(startPoint().x, startPoint().y);
            }
            addToPathChain(path);
        }

        return path;
    }

    /**
     * Encodes the line to its JSON representation.
     *
     * @return The JSON representation of the line.
     */
    public JSONObject toLineDataJson() {
        return toLineDataJson(Integer.MAX_VALUE);
    }

    /**
     * Encodes the line to its JSON representation.
     *
     * @param fractionDigits The precision used when encoding the points.
     * @return The JSON representation of the line.
     */
    public JSONObject toLineDataJson(int fractionDigits) {
        try {
            JSONObject object = new JSONObject();
            object.put("p", PointListCodec.encode(points, fractionDigits));
            return object;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Translates the line by a given point.
     *
     * @param point The point to translate by.
     * @return The translated line - this.
     */
    public Line translate(PointF point){
        // Moves the point objects in place, so every holder of these points sees the shift.
        for(ImagePoint p : points){
            p.x += point.x;
            p.y += point.y;
        }
        // Path, bounds, length and maxima all depend on the points.
        clearCaches();
        return this;
    }

    /**
     * Transforms the line by a given matrix.
     *
     * @param matrix The matrix to transform by.
     * @return The transformed line - this.
     */
    public Line transform(Matrix matrix) {
        if (isEmpty()) {
            return this;
        }

        // Interleaved x,y pairs, as Matrix.mapPoints expects; they are written back in the same
        // order.
        float[] pts = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            pts[i * 2] = points[i].x;
            pts[i * 2 + 1] = points[i].y;
        }

        matrix.mapPoints(pts);

        for (int i = 0; i < pts.length - 1; i += 2) {
            points[i / 2].x = pts[i];
            points[i / 2].y = pts[i + 1];
        }

        // Path, bounds, length and maxima all depend on the points.
        clearCaches();

        return this;
    }

    @Override
    public final String toString() {
        return toString(Integer.MAX_VALUE);
    }

    /**
     * Encodes the line to its JSON representation.
     *
     * @return The JSON string.
     */
    public final String toString(int fractionDigits) {
        return toJson(fractionDigits).toString();
    }

    /**
     * Makes a JSON representation of the line.
     *
     * @return The JSON representation of the line.
     */
    public final JSONObject toJson() {
        return toJson(Integer.MAX_VALUE);
    }

    /**
     * Makes a JSON representation of the line.
     *
     * @param fractionDigits The precision used when encoding the points.
     * @return The JSON representation of the line.
     */
    public final JSONObject toJson(int fractionDigits) {
        JSONObject json = new JSONObject();
        try {
            // On a JSONException the object is returned partly filled.
            json.put("t", this.getTypeId()); // Type identification
            json.put("d", this.toLineDataJson(fractionDigits)); // Data - JSON object representing the line
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static ImagePoint[] pointsFromJsonArray(JSONArray jsonArray) {
        try {
            ArrayList<ImagePoint> points = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pointJson = jsonArray.getJSONObject(i);
                ImagePoint point = pointFromJsonObject(pointJson);
                // One unreadable point makes the whole result null.
                if (point == null) {
                    return null;
                }
                points.add(point);
            }
            return points.toArray(new ImagePoint[0]);
        } catch (JSONException e) {
            return null;
        }
    }

    public static ImagePoint pointFromJsonObject(JSONObject jsonObject) {
        try {
            float x = (float) jsonObject.getDouble("x");
            float y = (float) jsonObject.getDouble("y");
            return new ImagePoint(x, y);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject pointToJsonObject(ImagePoint point) {
        try {
            return new JSONObject()
                    .put("x", point.x)
                    .put("y", point.y);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray pointsToJson(ImagePoint... points) {
        try {
            // Any exception returns null rather than a partial array.
            JSONArray pointsJson = new JSONArray();

            for (PointF point : points) {
                JSONObject pointJson = new JSONObject();
                pointJson.put("x", point.x).put("y", point.y);
                pointsJson.put(pointJson);
            }

            return pointsJson;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the slope of the line.
     *
     * @return The slope of the line.
     */
    public float slope() {
        // An empty line has no slope, so the result is NaN.
        if (startPoint() != null) {
            return Geometry.slope(startPoint(), endPoint());
        }
        return Float.NaN;
    }
}

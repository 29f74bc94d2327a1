package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Base64;

import clipper.Clipper;
import clipper.ContourList;
import clipper.EdgePair;
import clipper.PathContour;
import clipper.PointNormalizer;
import clipper.Vertex;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.ImagePoint;
import org.json.JSONException;
import org.json.JSONObject;
import shape.ElementPath;
import util.GeometryUtils;

/**
 * Image element placed at position and scaled uniformly by scale. When no bitmap is loaded,
 * defaultWidth and defaultHeight stand in for its size.
 */
public final class BitmapItem extends DrawableElement {
    public static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImagePoint position;
    public Matrix matrix;
    public Bitmap bitmap;
    public float scale;
    public int defaultWidth;
    public int defaultHeight;

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        // The bitmap is stored as lossless PNG in URL-safe Base64 without line breaks, the same
        // flags readJson decodes with. Without a bitmap, "b" is an empty string.
        String encoded = "";
        if (this.bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
        }

        json
                .put("b", encoded)
                .put("w", this.bitmap == null ? defaultWidth : this.bitmap.getWidth())
                .put("h", this.bitmap == null ? defaultHeight : this.bitmap.getHeight())
                .put("s", (double) this.scale)
                .put("l", com.bumptech.glide.c_2.u(new ImagePoint[]{this.position}, 1));
        super.writeJson(json);
    }

    @Override
    public final void readJson(JSONObject json) throws JSONException {
        // Any decoding failure leaves the bitmap null. An empty "b" yields no bytes and also gives
        // null, so the placeholder is drawn.
        Bitmap bitmap = null;
        try {
            String parsedBase = json.getString("b");
            try {
                byte[] bytes = Base64.decode(parsedBase, Base64.NO_WRAP | Base64.URL_SAFE);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception _e) {
                // undecodable image data leaves the bitmap empty
            }
        } catch (Throwable _e) {
            _e.printStackTrace();
        }

        this.bitmap = bitmap;

        this.position = com.bumptech.glide.c_2.j(json.getString("l"))[0];
        this.scale = (float) json.getDouble("s");

        // Height is read before width. If "w" is missing after "h" succeeds, only the height
        // changes.
        try {
            this.defaultHeight = json.getInt("h");
            this.defaultWidth = json.getInt("w");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.readJson(json);
    }

    @Override
    public final String getTypeId() {
        return "b";
    }

    @Override
    public final void invalidateBounds() {
        // The matrix is rebuilt here too, so drawing follows the current position and scale.
        this.bounds = null;
        updateMatrix();
    }

    @Override
    public final RectF computeBounds() {
        float left = position.x;
        float top = position.y;

        // Example: position (10,20), a 100x50 bitmap and scale 2 give bounds (10,20,210,120).
        float right = left + (bitmap == null ? defaultWidth : bitmap.getWidth()) * scale;
        float bottom = top + (bitmap == null ? defaultHeight : bitmap.getHeight()) * scale;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public final ElementPath getPath() {
        // The outline is the bounds rectangle as one four-point contour, fed through the clipper.
        // The clipper result replaces the contours.
        RectF bounds = this.computeBounds();
        List<ImagePoint> points = Arrays.asList(
                new ImagePoint(bounds.left, bounds.top),
                new ImagePoint(bounds.right, bounds.top),
                new ImagePoint(bounds.right, bounds.bottom),
                new ImagePoint(bounds.left, bounds.bottom)
        );

        ElementPath path = new ElementPath();
        PathContour contour = new PathContour();
        contour.addAll(points);
        ContourList contours = new ContourList();
        path.contours = contours;
        contours.add(contour);
        PathContour source = (PathContour) ((ContourList) path.contours).get(0);

        ContourList solution = new ContourList();
        Clipper clipper = new Clipper();

        // Skip a closing point equal to the first one and trailing duplicates
        int last;
        // Trailing points equal to the first point, then repeats of their neighbour, are dropped.
        // A ring needs at least three distinct points (last >= 2), or no edges are registered.
        for (last = source.size() - 1; last > 0 && source.get(last).equals(source.get(0)); last--) {}
        for (; last > 0 && source.get(last).equals(source.get(last - 1)); last--) {}

        if (last >= 2) {
            // Build a ring of linked vertices from the contour points
            ArrayList<Vertex> vertices = new ArrayList<>(last + 1);
            for (int i = 0; i <= last; i++) {
                vertices.add(new Vertex());
            }
            vertices.get(1).position.set(new ImagePoint(source.get(1)));
            PointNormalizer.checkRange(source.get(0));
            PointNormalizer.checkRange(source.get(last));

            Vertex first = vertices.get(0);
            first.next = vertices.get(1);
            first.prev = vertices.get(last);
            first.position.set(new ImagePoint(source.get(0)));
            first.outIndex = -1;

            Vertex lastVertex = vertices.get(last);
            lastVertex.next = vertices.get(0);
            lastVertex.prev = vertices.get(last - 1);
            lastVertex.position.set(new ImagePoint(source.get(last)));
            lastVertex.outIndex = -1;

            for (int i = last - 1; i >= 1; i--) {
                PointNormalizer.checkRange(source.get(i));
                Vertex vertex = vertices.get(i);
                vertex.next = vertices.get(i + 1);
                vertex.prev = vertices.get(i - 1);
                vertex.position.set(new ImagePoint(source.get(i)));
                vertex.outIndex = -1;
            }

            // Remove duplicate vertices and collinear edges
            Vertex start = vertices.get(0);
            Vertex current = start;
            Vertex loopStop = start;
            while (true) {
                if (current.position.equals(current.next.position)) {
                    if (current == current.next) {
                        break;
                    }
                    if (current == start) {
                        start = current.next;
                    }
                    Vertex prev = current.prev;
                    prev.next = current.next;
                    loopStop = current.next;
                    loopStop.prev = prev;
                    current.prev = null;
                    current = loopStop;
                    continue;
                }
                if (current.prev == current.next) {
                    break;
                }
                if (GeometryUtils.slopesEqual(current.prev.position, current.position, current.next.position)
                        && (!clipper.preserveCollinear
                        || !GeometryUtils.isBetween(current.prev.position, current.position, current.next.position))) {
                    if (current == start) {
                        start = current.next;
                    }
                    Vertex prev = current.prev;
                    prev.next = current.next;
                    Vertex next = current.next;
                    next.prev = prev;
                    current.prev = null;
                    loopStop = next.prev;
                    current = loopStop;
                    continue;
                }
                current = current.next;
                if (current == loopStop) {
                    break;
                }
            }

            // Edges are set up only if at least three vertices remain.
            if (current.prev != current.next) {
                // Compute bottom, top and slope of every edge
                boolean flat = true;
                Vertex edge = start;
                do {
                    PointF position = edge.position;
                    // Bottom is the endpoint with the larger y. dx is run over rise: top (4,0) and
                    // bottom (0,2) give delta (4,-2) and dx -2.
                    if (position.y >= edge.next.position.y) {
                        edge.bottom.set(new ImagePoint(position.x, position.y));
                        edge.top.set(new ImagePoint(edge.next.position));
                    } else {
                        edge.top.set(new ImagePoint(position.x, position.y));
                        edge.bottom.set(new ImagePoint(edge.next.position));
                    }
                    ImagePoint delta = edge.delta;
                    PointF top = edge.top;
                    PointF bottom = edge.bottom;
                    delta.setX(top.x - bottom.x);
                    delta.setY(top.y - bottom.y);
                    // -3.4E38 marks a horizontal edge
                    if (delta.y == 0.0f) {
                        edge.dx = -3.4E38;
                    } else {
                        edge.dx = (double) delta.x / delta.y;
                    }
                    edge.pathType = 1;
                    edge = edge.next;
                    // flat stays true only if every vertex shares the start's y. A flat ring
                    // registers no minima.
                    if (flat && edge.position.y != start.position.y) {
                        flat = false;
                    }
                } while (edge != start);

                if (!flat) {
                    if (edge.prev.bottom.equals(edge.prev.top)) {
                        edge = edge.next;
                    }

                    // Register every local minimum with its two bounds
                    Vertex minimum = null;
                    while (true) {
                        while (true) {
                            // A local minimum is where an edge and its predecessor share a bottom.
                            // Horizontal runs are walked to their ends, and the minimum is placed
                            // at the lower-x end.
                            if (edge.bottom.equals(edge.prev.bottom) && !edge.position.equals(edge.top)) {
                                if (edge.dx == -3.4E38 || edge.prev.dx == -3.4E38) {
                                    while (edge.prev.dx == -3.4E38) {
                                        edge = edge.prev;
                                    }
                                    Vertex end;
                                    for (end = edge; end.dx == -3.4E38; end = end.next) {}
                                    if (end.top.y == end.prev.bottom.y) {
                                        edge = end;
                                        continue;
                                    }
                                    if (!(edge.prev.bottom.x < end.bottom.x)) {
                                        edge = end;
                                    }
                                }
                                break;
                            }
                            edge = edge.next;
                        }

                        // The scan stops on returning to the first minimum found.
                        if (edge == minimum) {
                            break;
                        }
                        if (minimum == null) {
                            minimum = edge;
                        }

                        EdgePair pair = new EdgePair();
                        pair.next = null;
                        pair.y = edge.bottom.y;
                        Vertex prev = edge.prev;
                        boolean forward;
                        // The edge with the smaller dx becomes the left bound (side 1), and the
                        // other the right bound (side 2). Their wind deltas are always opposite.
                        if (edge.dx < prev.dx) {
                            pair.leftBound = prev;
                            pair.rightBound = edge;
                            forward = false;
                        } else {
                            pair.leftBound = edge;
                            pair.rightBound = prev;
                            forward = true;
                        }
                        Vertex leftBound = (Vertex) pair.leftBound;
                        leftBound.side = 1;
                        Vertex rightBound = (Vertex) pair.rightBound;
                        rightBound.side = 2;
                        if (leftBound.next == rightBound) {
                            leftBound.windDelta = -1;
                        } else {
                            leftBound.windDelta = 1;
                        }
                        rightBound.windDelta = -leftBound.windDelta;

                        // A bound returned with outIndex -2 is processed once more. A bound still
                        // marked -2 is removed from the pair before it is inserted.
                        edge = clipper.processBound(leftBound, forward);
                        if (edge.outIndex == -2) {
                            edge = clipper.processBound(edge, forward);
                        }
                        boolean backward = !forward;
                        Vertex other = clipper.processBound((Vertex) pair.rightBound, backward);
                        if (other.outIndex == -2) {
                            other = clipper.processBound(other, backward);
                        }
                        if (((Vertex) pair.leftBound).outIndex == -2) {
                            pair.leftBound = null;
                        } else if (((Vertex) pair.rightBound).outIndex == -2) {
                            pair.rightBound = null;
                        }
                        clipper.insertLocalMinimum(pair);
                        if (!forward) {
                            edge = other;
                        }
                    }
                }
            }
        }

        // Outputs are cleared in finally, so the next call starts empty even if execute throws.
        synchronized (clipper) {
            if (clipper.hasOpenPaths) {
                throw new IllegalStateException("Error: PolyTree struct is needed for open path clipping.");
            }
            solution.clear();
            clipper.subjectFillType = 2;
            clipper.clipFillType = 2;
            clipper.clipType = 2;
            try {
                if (clipper.execute()) {
                    clipper.buildResult(solution);
                }
            } finally {
                clipper.outputs.clear();
            }
        }

        path.contours = solution;
        return path;
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final void drawContent(Canvas canvas, boolean simplified, int layer) {
        try {
            // A bitmap is drawn only if it is live, non-empty and strictly smaller than the canvas
            // limits. Otherwise, or on any exception, a grey box of the same bounds is drawn
            // instead.
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() < canvas.getMaximumBitmapWidth() &&
                    bitmap.getHeight() < canvas.getMaximumBitmapHeight() && bitmap.getWidth() != 0 &&
                    bitmap.getHeight() != 0) {
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            } else {
                drawPlaceholder(canvas);
            }
        } catch (Exception e) {
            drawPlaceholder(canvas);
        }
    }

    @Override
    public final void onRelease() {
        if (bitmap != null) {
            // Once recycled, the bitmap fails the isRecycled check in drawContent, so the
            // placeholder is shown.
            bitmap.recycle();
        }

        invalidateBounds();
    }

    @Override
    public final DrawableElement applyTransform(Matrix matrix) {
        float[] points = {position.x, position.y};
        matrix.mapPoints(points);
        this.position.set(new PointF(points[0], points[1]));

        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale of the matrix changes the size, so y scale and rotation do not. Scale
        // 1.5 with MSCALE_X 2 becomes 3.
        this.scale *= values[Matrix.MSCALE_X];

        this.transform = null;
        return this;
    }

    public final void drawPlaceholder(Canvas canvas) {
        // A new paint is made on every call.
        Paint placeholderPaint = new Paint();
        placeholderPaint.setStyle(Paint.Style.FILL);
        placeholderPaint.setColor(Color.GRAY);

        float left = position.x;
        float top = position.y;
        float right = left + (bitmap == null ? defaultWidth : bitmap.getWidth()) * scale;
        float bottom = top + (bitmap == null ? defaultHeight : bitmap.getHeight()) * scale;

        canvas.drawRect(new RectF(left, top, right, bottom), placeholderPaint);
    }

    public final void updateMatrix() {
        this.matrix = new Matrix();
        // The translation is divided by scale because postScale multiplies it again. Position
        // (10,20) at scale 2 translates by (5,10) and ends at (10,20). Requires a non-zero scale.
        this.matrix.postTranslate(this.position.x / this.scale, this.position.y / this.scale);
        this.matrix.postScale(this.scale, this.scale);
    }
}

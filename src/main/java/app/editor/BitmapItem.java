/*
 * An image element placed at a top-left point and uniformly scaled. Its pixels are saved to JSON
 * as URL-safe base64 PNG, together with the size, scale and position. Reading back tolerates
 * missing or undecodable image data. Drawing goes through a translate-then-scale matrix that
 * invalidateBounds rebuilds, and a gray rectangle of the same size is drawn whenever the bitmap
 * can't be drawn. Bounds and outline are both the position plus pixel size times scale.
 */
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

import contour.ContourList;
import contour.PathContour;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import geometry.ImagePoint;
import org.json.JSONException;
import org.json.JSONObject;
import shape.ElementPath;

public final class BitmapItem extends DrawableElement {
    /**
     * Shared by every instance; bitmap filtering smooths pixels when the scale is not 1.
     */
    public static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImagePoint position;
    public Matrix matrix;
    public Bitmap bitmap;
    public float scale;
    /**
     * Size used for bounds and placeholder while no bitmap is loaded; readJson fills it from "w"
     * and "h".
     */
    public int defaultWidth;
    public int defaultHeight;

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        String encoded = "";
        if (this.bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // readJson decodes with these same flags, so the two must stay in step.
            encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
        }

        json
                .put("b", encoded)
                .put("w", this.bitmap == null ? defaultWidth : this.bitmap.getWidth())
                .put("h", this.bitmap == null ? defaultHeight : this.bitmap.getHeight())
                .put("s", (double) this.scale)
                .put("l", com.gallalor.sheetofpaperview.PointListCodec.encode(new ImagePoint[]{this.position}, 1));
        super.writeJson(json);
    }

    @Override
    public final void readJson(JSONObject json) throws JSONException {
        // Both catches leave this null: the inner one for bad base64 or image bytes, the outer one
        // when "b" is missing.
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

        // Unlike "b", a missing "l" or "s" is not caught and aborts the read.
        this.position = com.gallalor.sheetofpaperview.PointListCodec.decode(json.getString("l"))[0];
        this.scale = (float) json.getDouble("s");

        try {
            // Height is read first, so if only "w" is missing the height is still updated.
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
        this.bounds = null;
        updateMatrix();
    }

    @Override
    public final RectF computeBounds() {
        float left = position.x;
        float top = position.y;

        // Example: a 100x50 bitmap at (10,20) with scale 2 gives (10,20)-(210,120).
        float right = left + (bitmap == null ? defaultWidth : bitmap.getWidth()) * scale;
        float bottom = top + (bitmap == null ? defaultHeight : bitmap.getHeight()) * scale;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public final ElementPath getPath() {
        // The outline is the bounds rectangle as one four-point contour.
        RectF bounds = this.computeBounds();
        // Corners run top-left, top-right, bottom-right, bottom-left.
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
        return path;
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final void drawContent(Canvas canvas, boolean solidBackground, int backgroundColor) {
        try {
            // The bitmap must be non-empty and strictly smaller than the canvas limits; a recycled
            // bitmap also falls through to the placeholder.
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() < canvas.getMaximumBitmapWidth() &&
                    bitmap.getHeight() < canvas.getMaximumBitmapHeight() && bitmap.getWidth() != 0 &&
                    bitmap.getHeight() != 0) {
                // Uses the matrix last built by updateMatrix, so position or scale changes only
                // show after invalidateBounds.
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
            // After recycling, drawContent's isRecycled check makes later draws use the
            // placeholder.
            bitmap.recycle();
        }

        invalidateBounds();
    }

    @Override
    public final DrawableElement applyTransform(Matrix matrix) {
        // Only the top-left corner is mapped; the size follows from the scale alone.
        float[] points = {position.x, position.y};
        matrix.mapPoints(points);
        this.position.set(new PointF(points[0], points[1]));

        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X is the scale times the cosine of any rotation; the mapped x axis is as long as
        // the scale itself, so a quarter turn keeps the size.
        values[Matrix.MSCALE_X] = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        // Example: scale 1.5 with a matrix scaling by 2 gives 3.
        this.scale *= values[Matrix.MSCALE_X];

        this.transform = null;
        return this;
    }

    public final void drawPlaceholder(Canvas canvas) {
        Paint placeholderPaint = new Paint();
        placeholderPaint.setStyle(Paint.Style.FILL);
        placeholderPaint.setColor(Color.GRAY);

        float left = position.x;
        float top = position.y;
        // Same rectangle as computeBounds, so the placeholder covers exactly the element's extent.
        float right = left + (bitmap == null ? defaultWidth : bitmap.getWidth()) * scale;
        float bottom = top + (bitmap == null ? defaultHeight : bitmap.getHeight()) * scale;

        canvas.drawRect(new RectF(left, top, right, bottom), placeholderPaint);
    }

    public final void updateMatrix() {
        this.matrix = new Matrix();
        // Translating by position/scale before scaling puts pixel (u,v) at (u*scale+x, v*scale+y);
        // with position (10,20) and scale 2, pixel (5,5) lands at (20,30). A zero scale makes this
        // translation non-finite.
        this.matrix.postTranslate(this.position.x / this.scale, this.position.y / this.scale);
        this.matrix.postScale(this.scale, this.scale);
    }
}

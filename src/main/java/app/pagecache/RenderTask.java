/*
 * Background job that renders a sheet region into a new bitmap and hands it to the PageCache. The
 * CachedPage is built before drawing, so its bytes count in usedBytes at once. After drawAll the
 * page is inserted, the view is asked to redraw, and the page is published through the shared
 * reference. The rendering flag is cleared in every outcome, which lets the next renderAtSize
 * start.
 */
package app.pagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.editor.DrawInterruptedException;
import app.editor.ElementManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class RenderTask implements Runnable {
    public final PageCache owner;
    public final double finalOutputWidth;
    public final double finalOutputHeight;
    public final RectF sourceBounds;
    public final double scale;
    public final AtomicReference result;

    public RenderTask(PageCache obj, double finalOutputWidth, double finalOutputHeight, RectF availableBounds, double scaleFactor, AtomicReference result) {
        this.owner = obj;
        this.finalOutputWidth = finalOutputWidth;
        this.finalOutputHeight = finalOutputHeight;
        this.sourceBounds = availableBounds;
        this.scale = scaleFactor;
        this.result = result;
    }

    @Override
    public final void run() {
        double scale = this.scale;
        AtomicReference result = this.result;
        PageCache owner = this.owner;
        AtomicBoolean rendering = owner.rendering;
        Bitmap resultBitmap = Bitmap.createBitmap((int) this.finalOutputWidth, (int) this.finalOutputHeight, Bitmap.Config.ARGB_8888);
        CachedPage pageEntry = new CachedPage(owner, resultBitmap, this.sourceBounds);
        try {
            Canvas canvas = new Canvas(resultBitmap);
            Matrix matrix = new Matrix();
            // Translating first and scaling second maps the region's top-left to (0,0) and its
            // bottom-right to about width x scale by height x scale, the bitmap's size.
            matrix.postTranslate(-this.sourceBounds.left, -this.sourceBounds.top);
            float finalScale = (float) scale;
            matrix.postScale(finalScale, finalScale);
            canvas.setMatrix(matrix);
            ElementManager drawScope = owner.renderer;
            drawScope.drawAll(canvas, drawScope.solidBackground, drawScope.backgroundColor, false);
            owner.insertEntry(pageEntry);
            owner.view.invalidateCanvas();
            result.set(pageEntry);
        } catch (DrawInterruptedException unused) {
        } finally {
            // This runs even when drawing is interrupted, so rendering is not left stuck at true.
            rendering.set(false);
        }

    }

}

/*
 * Runnable that sets the view's zoom, clamped between minZoom and maxZoom, and pans so the pivot
 * point, given in unscaled coordinates, lands at the view centre.
 */
package app.editor;

import android.graphics.PointF;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

public final class ZoomRunnable implements Runnable {

    public final SheetOfPaperView view;
    public final float zoom;
    public final float pivotX;
    public final float pivotY;

    public ZoomRunnable(SheetOfPaperView view, float zoom, float pivotX, float pivotY) {
        this.view = view;
        this.zoom = zoom;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void run() {
        SheetOfPaperView spv = view;
        float newZoom = Math.max(spv.minZoom, Math.min(spv.maxZoom, zoom));
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;
        // Example: width 1000, pivot x 200 and zoom 2 give pan 100, so 200*2+100 = 500 is the
        // centre.
        float newPanX = spv.getWidth() / 2f - pivotX * newZoom;
        float newPanY = spv.getHeight() / 2f - pivotY * newZoom;
        spv.viewMatrix.setScale(newZoom, newZoom);
        spv.setTranslation(new PointF(newPanX, newPanY));
    }
}

/*
 * Animates the sheet view from its current translation and zoom to a target zoom about a pivot,
 * and replaces any zoom animation already running. run clamps the zoom to the view's limits and
 * computes the matching translation. If anything differs, it starts a ValueAnimator from 0 to 1
 * whose ZoomAnimationUpdater writes the view matrix on each frame, with a SheetAnimatorListener
 * attached as well. The view's lastDrawTime field carries the requested duration over to the next
 * run.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import animation.SheetAnimatorListener;

public final class ZoomAnimationStarter implements Runnable {

    public final float targetScale;
    public final float pivotY;
    public final float pivotX;
    public final long duration;
    public final SheetOfPaperView sheet;
    public final float offsetY;
    public final float offsetX;


    public ZoomAnimationStarter(SheetOfPaperView sheet, float pivotX, float offsetX, float targetScale, float pivotY, float offsetY, long duration) {
        this.sheet = sheet;
        this.pivotX = pivotX;
        this.targetScale = targetScale;
        this.offsetX = offsetX;
        this.pivotY = pivotY;
        this.offsetY = offsetY;
        this.duration = duration;
    }

    @Override
    public void run() {
        float scale = targetScale;
        SheetOfPaperView view = sheet;
        float clamped = Math.max(view.minZoom, Math.min(view.maxZoom, scale));
        // The translation is for the zoom that is applied, the clamped one.
        // Worked example: pivotX 100, offsetX 20, scale 2 gives nx = 100 - 40 = 60.
        float nx = pivotX - offsetX * clamped;
        float ny = pivotY - offsetY * clamped;
        float startX = view.getTranslation().x;
        float startY = view.getTranslation().y;
        float startScale = view.getZoom();
        // Nothing starts when position and zoom already match the target, so an animation in
        // progress keeps running.
        if (nx != startX || ny != startY || clamped != startScale) {
            long animDuration = duration;
            if (view.zoomAnimator != null) {
                view.zoomAnimator.cancel();
                // keep the longer duration of an interrupted animation
                if (view.lastDrawTime > 0 && view.lastDrawTime > animDuration) {
                    animDuration = view.lastDrawTime;
                }
            }
            view.zoomAnimator = ValueAnimator.ofFloat(0, 1);
            view.zoomAnimator.addUpdateListener(new ZoomAnimationUpdater(view, startX, nx, startY, ny, startScale, clamped));
            view.zoomAnimator.addListener(new SheetAnimatorListener(view, 7));
            view.zoomAnimator.setDuration((long) animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
            view.zoomAnimator.start();
            // The requested duration, not the possibly extended one, is stored for the next call.
            view.lastDrawTime = duration;
        }
    }
}

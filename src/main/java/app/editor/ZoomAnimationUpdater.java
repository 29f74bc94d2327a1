/*
 * Moves the view matrix linearly from the start scale and translation to the target ones, using
 * the animator's fraction, which the starter's accelerate-decelerate interpolator shapes. Each
 * frame writes scale and translation, sets cameraUpdating and redraws. On the final frame it calls
 * finishGesture on the view's input handler, which reports the camera unless a selection hit is
 * pending.
 */
package app.editor;

import android.animation.ValueAnimator;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import matrix.ViewMatrix;

public final class ZoomAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final float targetX;
    public final float startY;
    public final float targetScale;
    public final float startScale;
    public final float startX;
    public final float targetY;
    public final SheetOfPaperView view;

    public ZoomAnimationUpdater(SheetOfPaperView view, float startX, float targetX, float startY, float targetY, float startScale, float targetScale) {
        this.view = view;
        this.startX = startX;
        this.targetX = targetX;
        this.startY = startY;
        this.targetY = targetY;
        this.startScale = startScale;
        this.targetScale = targetScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator value) {
        // The fraction is read from view.zoomAnimator, not from the value argument.
        float progress = view.zoomAnimator.getAnimatedFraction();
        float tx = targetX;
        float nx = startX;
        float ty = targetY;
        float ny = startY;
        float s0 = targetScale;
        float s1 = startScale;
        // Fields named start hold the values at progress 0, and fields named target hold the
        // values at progress 1. For example, s1 = 1, s0 = 2 and progress 0.25 give 1.25.
        float s = s1 - (s1 - s0) * progress;
        ViewMatrix m = view.viewMatrix;
        m.setScale(s, s);
        // Translation uses the same formula, so a start x of 0, a target of 60 and progress 0.5
        // give 30.
        m.setTranslate(nx - (nx - tx) * progress, ny - (ny - ty) * progress);
        view.cameraUpdating = true;
        view.invalidateCanvas();
        // The exact comparison with 1 depends on the animator reporting a fraction of 1 on its
        // last frame.
        if (progress == 1.0f && view.inputHandler != null) {
            view.getTranslation();
            view.getTranslation();
            view.getZoom();
            SheetTouchHandler handler = view.inputHandler;
            handler.finishGesture();
        }
    }
}

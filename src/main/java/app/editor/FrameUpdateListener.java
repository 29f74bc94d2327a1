/*
 * Moves the selection frame one animation step by blending each edge of a fixed start rectangle
 * toward the end rectangle with the animated fraction, then redraws the view. FrameFitter creates
 * it with a snapshot of the frame and the fitted target.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import animation.Interpolators;

/**
 * Listener for animating the frame rectangle.
 */
public final class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RectF startRect;
    public final RectF endRect;
    public final FrameSelectionView view;
    public FrameUpdateListener(FrameSelectionView v, RectF start, RectF end) {
        view = v; startRect = start; endRect = end;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction already has the animator's interpolator applied, so the frame
        // eases instead of moving at constant speed.
        float fraction = animation.getAnimatedFraction();
        RectF frameRect = view.frameRect;
        float left = startRect.left;
        float newLeft = Interpolators.addScaledDifference(endRect.left, left, fraction, left);
        float top = startRect.top;
        float newTop = Interpolators.addScaledDifference(endRect.top, top, fraction, top);
        float right = startRect.right;
        float newRight = Interpolators.addScaledDifference(endRect.right, right, fraction, right);
        float bottom = startRect.bottom;
        frameRect.set(newLeft, newTop, newRight, Interpolators.addScaledDifference(endRect.bottom, bottom, fraction, bottom));
        view.invalidate();
    }
}

/*
 * Fits the selection frame into the view and starts the animation that moves it there. It takes an
 * aspect ratio from the view's targetRect, finds the largest rectangle of that ratio that fits the
 * padded view area, centres it, and passes it to the sheet's zoomToRect together with targetRect.
 * A fresh ValueAnimator with a FrameUpdateListener moves frameRect from a snapshot of its current
 * value to that rectangle.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.graphics.RectF;

/**
 * Runnable task that fits the frame into view.
 */
public final class FrameFitter implements Runnable {
    public final FrameSelectionView view;
    public final long durationMs;
    public FrameFitter(FrameSelectionView view, long durationMs) {
        this.view = view;
        this.durationMs = durationMs;
    }
    @Override
    public final void run() {
        FrameSelectionView view = this.view;
        RectF targetRect = view.targetRect;
        float targetRatio = targetRect.width() / targetRect.height();
        // An empty targetRect gives 0/0 = NaN and a zero-width one gives 0, so in both cases no
        // fit or zoom is done.
        if (targetRatio != 0.0F && !Float.isNaN(targetRatio)) {
            RectF frameRect = view.frameRect;
            // Snapshot of the starting frame, needed because frameRect itself is rewritten while
            // the animation runs.
            RectF currentRect = new RectF(frameRect);
            float touchSlop = view.touchSlop;
            // Each inset is at least touchSlop, so the fitted frame's edges stay far enough from
            // the view border to be grabbed.
            float availableLeft = Math.max(view.getPaddingLeft(), touchSlop);
            float availableTop = Math.max(view.getPaddingTop(), touchSlop);
            float availableRight = Math.max(view.getPaddingRight(), touchSlop);
            float availableBottom = Math.max(view.getPaddingBottom(), touchSlop);

            float availableWidth = view.getWidth() - availableLeft - availableRight;
            float availableHeight = view.getHeight() - availableTop - availableBottom;

            // Largest size with the target's aspect ratio that fits the padded area
            float newWidth = Math.min(availableWidth, availableHeight * targetRatio);
            // Example: a 1000x800 view with 50px insets leaves 900x700; a 2:1 target gives
            // newWidth = min(900, 1400) = 900 and newHeight 450, so endRect runs from 50,175 to
            // 950,625.
            float newHeight = newWidth / targetRatio;
            float finalW = newWidth <= 0.0F ? availableWidth : Math.min(newWidth, availableWidth);
            float finalH = newHeight <= 0.0F ? availableHeight : Math.min(newHeight, availableHeight);
            float cx = availableWidth / 2.0F + availableLeft;
            float cy = availableHeight / 2.0F + availableTop;
            float halfW = finalW / 2.0F;
            float halfH = finalH / 2.0F;
            RectF endRect = new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);

            ValueAnimator animator = view.animator;
            if (animator != null) {
                // Cancelled first so an earlier animation cannot keep writing to frameRect
                // alongside the new one.
                animator.cancel();
            }

            view.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            view.animator.setDuration(durationMs);
            view.animator.setInterpolator(view.interpolator);
            view.animator.addUpdateListener(new FrameUpdateListener(view, currentRect, endRect));

            view.sheetView.zoomToRect(endRect, targetRect, durationMs);

            // The sheet zoom is requested even when the frame is already in place; only the frame
            // animation is skipped then.
            if (!endRect.equals(frameRect)) {
                view.animator.start();
            }
        }
    }
}

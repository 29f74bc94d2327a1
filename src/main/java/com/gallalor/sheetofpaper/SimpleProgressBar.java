/*
 * A bar that fills from the bottom, or from the left, by the fraction displayProgress, which is
 * animated toward targetProgress. An animated setProgress issued while the animator runs only
 * updates the target. When the run ends, onAnimationEnd starts a new run from the shown value to
 * the latest target. Animator commands are posted to the main looper through AnimatorStarter, and
 * every value change triggers a redraw.
 */
package com.gallalor.sheetofpaper;

import widgets.AnimatorStarter;
import widgets.Orientation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;

public class SimpleProgressBar extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Latest requested fraction, returned by getProgress even while the bar is still animating
     * toward it.
     */
    public float targetProgress = 0f;
    public float displayProgress = 0f;
    public final Paint fillPaint;
    public final ValueAnimator progressAnimator;
    public long animationDuration = 500;
    public BaseInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public Orientation direction = Orientation.VERTICALLY;

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressAnimator = new ValueAnimator();
        progressAnimator.addListener(this);
        progressAnimator.addUpdateListener(this);
        // Only a starting value, since each animated setProgress sets the interpolator from the
        // interpolator field.
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }
    
    public void setDirection(Orientation direction) {
        this.direction = direction;
        postInvalidate();
    }
    
    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }
    
    public void setInterpolator(BaseInterpolator interpolator) {
        this.interpolator = interpolator;
    }
    
    public void setProgressColor(int color) {
        fillPaint.setColor(color);
        postInvalidate();
    }
    
    public float getProgress() {
        return targetProgress;
    }
    
    public float getDisplayProgress() {
        return displayProgress;
    }

    public final void setProgress(float progress, boolean animate) {
        targetProgress = progress;
        if (animate) {
            // Example: while animating 0 to 0.5, a request for 0.8 only sets the target; when the
            // run ends, 0.5 differs from 0.8, so a new run from 0.5 to 0.8 starts.
            if (progressAnimator.isRunning()) return;
            // Starting from the shown value avoids a jump when the bar is already partly filled.
            progressAnimator.setFloatValues(displayProgress, progress);
            progressAnimator.setInterpolator(interpolator);
            progressAnimator.setDuration(animationDuration);
            new Handler(Looper.getMainLooper()).post(new AnimatorStarter(progressAnimator, 1));
        }
        else {
            new Handler(Looper.getMainLooper()).post(new AnimatorStarter(progressAnimator, 0));
            // The non-animated path sets the shown value at once and redraws.
            displayProgress = progress;
            postInvalidate();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    /**
     * Compares exact floats; any difference, however small, starts another animated run toward the
     * target.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        if (displayProgress != targetProgress) {
            setProgress(targetProgress, true);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        displayProgress = (Float) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Values up to 0.001 draw nothing.
        if (displayProgress > 0.001) {
            if (direction == Orientation.VERTICALLY) {
                // Vertical mode fills upward from the bottom edge; e.g. height 400 at 0.25 fills
                // from y 300 to 400.
                canvas.drawRect(0, getHeight()- getHeight() *displayProgress, getWidth(), getHeight(), fillPaint);
            }
            else {
                canvas.drawRect(0, 0, getWidth()*displayProgress, getHeight(), fillPaint);
            }
        }

    }
}

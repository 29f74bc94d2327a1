/*
 * Animator callback with two modes chosen by the constructor. Mode 0 watches a
 * ViewPropertyAnimatorCompatSet: its first start is forwarded once to the set's listener, and when
 * the end callbacks reach the set's animator count, the end is forwarded, the counters reset and
 * the set is told its animations ended. Mode 1 watches a view: start makes it VISIBLE, a cancel
 * sets started, and an end with no cancel applies the stored visibility.
 */
package androidx.appcompat.view;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class ViewVisibilityListener extends ViewPropertyAnimatorListenerAdapter {
    public final int kind;
    /**
     * In mode 0, a start was already forwarded; in mode 1, the animation was cancelled, so the end
     * must leave visibility alone.
     */
    public boolean started;
    public final Object target;
    /**
     * Mode 0 counts finished animators; mode 1 holds the visibility to apply at the end.
     */
    public int count;

    public ViewVisibilityListener(ViewPropertyAnimatorCompatSet target) {
        kind = 0;
        this.target = target;
        started = false;
        count = 0;
    }

    public ViewVisibilityListener(View target, int visible) {
        kind = 1;
        this.target = target;
        count = visible;
        started = false;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (kind) {
            case 0: {
                count++;
                ViewPropertyAnimatorCompatSet group = (ViewPropertyAnimatorCompatSet) target;
                if (count == group.mAnimators.size()) {
                    if (group.mListener != null) {
                        group.mListener.onAnimationEnd(null);
                    }
                    count = 0;
                    started = false;
                    group.onAnimationsEnded();
                }
                break;
            }
            default:
                if (!started) {
                    View holder = (View) target;
                    holder.setVisibility(count);
                }

        }
    }

    @Override
    public void onAnimationCancel(View view) {
        switch (kind) {
            case 1:
                started = true;
                break;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        switch (kind) {
            case 0:
                if (!started) {
                    started = true;
                    if (((ViewPropertyAnimatorCompatSet) target).mListener != null) {
                        ((ViewPropertyAnimatorCompatSet) target).mListener.onAnimationStart(null);
                    }
                }
                break;
            default:
                ((View) target).setVisibility(View.VISIBLE);
        }
    }
}

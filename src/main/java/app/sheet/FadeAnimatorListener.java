/*
 * Ends a fade started by setViewVisibleAnimated. After a fade toward hidden it sets the view GONE.
 * In every case it removes itself from the view's ViewPropertyAnimator, because that listener
 * would otherwise stay attached to the view's later animations. The only constructor sets kind to
 * 0, so every switch takes its default branch.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// kind 0 finishes a fade of a view
public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public boolean flag;
    public final Object target;

    public FadeAnimatorListener(final View obj, final boolean b) {
        super();
        this.kind = 0;
        this.flag = b;
        this.target = obj;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        switch (this.kind) {
            default: {
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            default: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                final boolean flag = this.flag;
                final View view = (View) this.target;
                if (!flag) {
                    // 8 is View.GONE, so a faded-out view also stops taking layout space and
                    // touches.
                    view.setVisibility(8);
                }
                view.animate().setListener(null);
                return;
            }
        }
    }
}

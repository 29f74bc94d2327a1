package app.sheet;

import A5.h;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// kind 0 finishes a fade of a view, kind 1 finishes the show/hide animation of a scroller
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

    public FadeAnimatorListener(final w0.r_2 scroller) {
        super();
        this.kind = 1;
        this.target = scroller;
        this.flag = false;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        switch (this.kind) {
            case 1: {
                // A cancel is always followed by onAnimationEnd. This flag turns that one end call
                // into a no-op and is reset there.
                this.flag = true;
                return;
            }
            default: {
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            case 1: {
                w0.r_2 scroller;
                if (this.flag) {
                    this.flag = false;
                    return;
                }
                scroller = (w0.r_2) this.target;
                // Only a final animated value of exactly 0 takes the first branch. Any other value
                // takes the second.
                if (((Float) scroller.z.getAnimatedValue()).floatValue() == 0.0f) {
                    scroller.A = 0;
                    scroller.f(0);
                } else {
                    scroller.A = 2;
                    scroller.s.invalidate();
                }
                return;
            }
            default: {
                h.e(animator, "animation");
                final boolean flag = this.flag;
                final View view = (View) this.target;
                // Only a fade-out changes visibility at the end. A fade-in keeps the visibility
                // set before it started.
                if (!flag) {
                    view.setVisibility(8);
                }
                // A view's property animator is shared, so the listener is removed to stop it
                // firing on the next animate() call.
                view.animate().setListener(null);
                return;
            }
        }
    }
}

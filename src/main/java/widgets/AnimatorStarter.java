package widgets;

import android.animation.ValueAnimator;

/**
 * Kind 0 cancels the animator; any other kind starts it.
 */
public final class AnimatorStarter implements Runnable {
    public final ValueAnimator animator;
    public final int kind;

    public AnimatorStarter(ValueAnimator animator, int kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) animator.cancel();
        else animator.start();
    }
}

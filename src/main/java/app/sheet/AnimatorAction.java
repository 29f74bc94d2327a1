/*
 * Starts or cancels the owner fragment's elevationAnimator, chosen by kind: 0 starts it and any
 * other kind cancels it. setSelectionMode in SheetFragment2 attaches kind 0 as the header
 * animation's start action and kind 1 as its end action, so the elevation animation is tied to the
 * header's 300 ms slide.
 */
package app.sheet;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorAction implements Runnable {
    public final int kind;
    public final SheetFragment2 owner;

    public AnimatorAction(SheetFragment2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SheetFragment2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                ValueAnimator valueAnimator = owner.elevationAnimator;
                // A null animator, as before setSelectionMode has first run, makes this a no-op
                // for either kind.
                if (valueAnimator != null) {
                    valueAnimator.start();
                    return;
                }
                return;
            default:
                SheetFragment2 owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                ValueAnimator valueAnimator2 = owner2.elevationAnimator;
                if (valueAnimator2 != null) {
                    valueAnimator2.cancel();
                    return;
                }
                return;
        }
    }
}

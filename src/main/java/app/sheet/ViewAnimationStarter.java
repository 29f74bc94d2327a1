/*
 * Started through CompatUtils.runOnUiThread by setViewVisibleAnimated: starts the view's
 * configured property animation and, for a fade-in, makes the view VISIBLE so the rising alpha can
 * be seen. It returns Unit, as Function0 requires.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ViewAnimationStarter implements kotlin.jvm.functions.Function0<Object> {
    public final View target;
    public final boolean makeVisible;

    public ViewAnimationStarter(final View target, final boolean makeVisible) {
        this.target = target;
        this.makeVisible = makeVisible;
    }

    @Override
    public final Object invoke() {
        final View target = this.target;
        Intrinsics.checkNotNullParameter(target, "$target");
        target.animate().start();
        if (makeVisible) {
            // 0 is View.VISIBLE; a fade-out leaves visibility alone, since FadeAnimatorListener
            // hides the view when the fade ends.
            target.setVisibility(0);
        }
        return kotlin.Unit.INSTANCE;
    }
}

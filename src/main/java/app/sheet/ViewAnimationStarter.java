package app.sheet;

import A5.h;

import android.view.View;

public final class ViewAnimationStarter implements z5.a_2 {
    public final View target;
    public final boolean makeVisible;

    public ViewAnimationStarter(final View target, final boolean makeVisible) {
        this.target = target;
        this.makeVisible = makeVisible;
    }

    /**
     * Runs on the UI thread after setViewVisibleAnimated. A fade-in also makes the view visible so
     * its rising alpha can be seen.
     */
    @Override
    public final Object a() {
        final View target = this.target;
        h.e(target, "$target");
        target.animate().start();
        if (makeVisible) {
            target.setVisibility(0);
        }
        return n5.h.a;
    }
}

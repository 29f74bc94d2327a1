/*
 * Holds a view and a visibility fixed at construction; nothing changes until run is called, and
 * each call reapplies that same value.
 */
package base;

import android.view.View;

/**
 * Sets a view's visibility when run.
 */
public final class ViewVisibilityTask implements Runnable {
    public final View view;
    public final int visibility;

    public ViewVisibilityTask(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        view.setVisibility(visibility);
    }
}

package app.sheet2;

import android.view.View;

import app.widget.ViewHolder;

import com.google.android.gms.internal.play_billing.C_2;

/**
 * Two modes chosen by constructor: kind 0 follows a PageGroup, kind 1 a ViewHolder. In kind 1,
 * count holds the visibility to apply in a().
 */
public final class ViewVisibilityListener extends C_2 {
    public final int kind;
    public boolean started;
    public final Object target;
    public int count;

    public ViewVisibilityListener(PageGroup target) {
        kind = 0;
        this.target = target;
        started = false;
        count = 0;
    }

    public ViewVisibilityListener(ViewHolder target, int visible) {
        kind = 1;
        this.target = target;
        count = visible;
        started = false;
    }

    @Override
    public final void a() {
        switch (kind) {
            case 0: {
                // Called once per item. Only when every item in the group has reported does it
                // notify the end, then reset for the next run.
                count++;
                PageGroup group = (PageGroup) target;
                if (count == group.items.size()) {
                    if (group.listener != null) {
                        group.listener.onAnimationEnd();
                    }
                    count = 0;
                    started = false;
                    group.animating = false;
                }
                break;
            }
            default:
                // After b() has set started, a() no longer applies the stored visibility.
                if (!started) {
                    ViewHolder holder = (ViewHolder) target;
                    holder.view.setVisibility(count);
                }

        }
    }

    @Override
    public void b() {
        switch (kind) {
            case 1:
                started = true;
                break;
        }
    }

    @Override
    public final void c() {
        switch (kind) {
            case 0:
                // started makes onAnimationStart fire only once per group run. a() clears it when
                // the run ends.
                if (!started) {
                    started = true;
                    if (((PageGroup) target).listener != null) {
                        ((PageGroup) target).listener.onAnimationStart();
                    }
                }
                break;
            default:
                ((ViewHolder) target).view.setVisibility(View.VISIBLE);
        }
    }
}

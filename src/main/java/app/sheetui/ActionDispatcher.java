package app.sheetui;

import androidx.fragment.app.F_2;

import com.gallalor.sheetofpaper.activity.MainActivity2;

import function.Action;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound either to the activity (kind 0, starts enabled) or to a fragment manager (kind 1, starts
 * disabled). The listener list is copy-on-write, so iterating it tolerates concurrent changes.
 */
public final class ActionDispatcher {
    public Action listener;
    public int kind;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;

    public ActionDispatcher(final boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public ActionDispatcher(final MainActivity2 owner) {
        this(true);
        this.kind = 0;
        this.owner = owner;
    }

    public ActionDispatcher(final F_2 owner) {
        this(false);
        this.kind = 1;
        this.owner = owner;
    }

    public final void trigger() {
        final Object owner = this.owner;
        switch (this.kind) {
        case 0: {
            ((MainActivity2)owner).popFragmentOrFinish();
            return;
        }
        default: {
            final F_2 manager = (F_2)owner;
            manager.x(true);
            if (manager.h_2.enabled) {
                manager.L();
                return;
            }
            manager.g.b();
            return;
        }
        }
    }
}

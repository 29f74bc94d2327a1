/*
 * Routes a back press to the owning activity through a kind switch shared by handleOnBackPressed
 * and trigger. Only the activity constructor sets an owner, so the boolean constructor is for the
 * super call.
 */
package app.sheetui;

import androidx.activity.OnBackPressedCallback;

import com.gallalor.sheetofpaper.activity.MainActivity2;

/**
 * The activity's back callback (kind 0, starts enabled): a back press goes to
 * popFragmentOrFinish.
 */
public final class ActionDispatcher extends OnBackPressedCallback {
    public int kind;
    public Object owner;

    public ActionDispatcher(final boolean enabled) {
        super(enabled);
    }

    public ActionDispatcher(final MainActivity2 owner) {
        this(true);
        this.kind = 0;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        trigger();
    }

    /**
     * Only kind 0 acts, and it casts owner to MainActivity2; any other kind returns without doing
     * anything.
     */
    public final void trigger() {
        final Object owner = this.owner;
        switch (this.kind) {
        case 0: {
            ((MainActivity2)owner).popFragmentOrFinish();
            return;
        }
        }
    }
}

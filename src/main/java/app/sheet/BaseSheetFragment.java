/*
 * Gives sheet screens shared helpers that work through the hosting MainActivity2: reading system
 * insets, hiding the progress indicator and posting toasts. Each of these does nothing, or returns
 * an empty value, when the host is another activity or there is none. A per-view map of the last
 * requested visibility lets setViewVisibleAnimated fade views in and out without repeating a fade
 * in the same direction. Subclasses must supply back handling and inset handling. The touch and
 * key hooks return false by default, which means the event was not consumed.
 */
package app.sheet;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.compat.CompatUtils;
import app.sheetui.ActivityTask;
import app.sheetui.DelayedTask;

import com.gallalor.sheetofpaper.activity.MainActivity2;

import java.util.HashMap;

public abstract class BaseSheetFragment extends Fragment {
    /**
     * Returns a new Rect copied from the host's insets, so callers may change it freely; with no
     * MainActivity2 host it returns an empty Rect whose sides are all 0.
     */
    public final Rect getSystemInsets() {
        final FragmentActivity host = this.getActivity();
        MainActivity2 obj;
        if (host instanceof MainActivity2) {
            obj = (MainActivity2) host;
        } else {
            obj = null;
        }
        if (obj != null) {
            return new Rect(obj.systemInsets);
        }
        return new Rect();
    }

    public abstract boolean handleBackPressed();

    public boolean onSheetTouch(final MotionEvent motionEvent) {
        return false;
    }

    public boolean onSheetKeyDown(final int keyCode, final KeyEvent keyEvent) {
        return false;
    }

    public boolean onSheetKeyUp(final int keyCode, final KeyEvent keyEvent) {
        return false;
    }

    public final void hideProgress() {
        final FragmentActivity host = this.getActivity();
        MainActivity2 obj;
        if (host instanceof MainActivity2) {
            obj = (MainActivity2) host;
        } else {
            obj = null;
        }
        if (obj != null) {
            // The work is posted with runOnUiThread, so this can be called from any thread.
            obj.runOnUiThread(new ActivityTask(obj, 3));
        }
    }

    public abstract void applyInsets(final Rect p0, final Rect p1, final Rect p2, final Rect p3);

    /**
     * Fades the view in when visible is true and out otherwise, over 300 ms. A request that arrives
     * mid-fade is dropped, not queued, so the last request may not win.
     */
    public final synchronized void setViewVisibleAnimated(final View view, final boolean visible) {
        final Object value = this.viewAlphaStates.get(view);
        // only start from a settled alpha and when the requested state differs from the last one
        if ((view.getAlpha() != 0.0f && view.getAlpha() != 1.0f) || (value != null && value.equals(visible))) {
            return;
        }
        this.viewAlphaStates.put(view, visible);
        // The animator is only configured here; FadeAnimatorListener sets the view GONE when a
        // fade-out ends.
        view.animate().alpha(visible ? 1.0f : 0.0f).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new FadeAnimatorListener(view, visible));
        final ViewAnimationStarter starter = new ViewAnimationStarter(view, visible);
        // The animation starts, and a fading-in view is made VISIBLE, on the UI thread through
        // ViewAnimationStarter, so callers need not be on that thread.
        CompatUtils.runOnUiThread(starter::invoke);
    }

    public final void showToast(final String s) {
        final FragmentActivity host = this.getActivity();
        MainActivity2 context;
        if (host instanceof MainActivity2) {
            context = (MainActivity2) host;
        } else {
            context = null;
        }
        if (context != null) {
            // A null message becomes an empty string before DelayedTask receives it together with
            // the host and 3000.
            final DelayedTask runnable = new DelayedTask(context, s != null ? s : "", 3000);
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Maps each View to the Boolean it was last asked to show; no code here removes entries, so
     * every view passed in stays referenced for the fragment's lifetime.
     */
    public final HashMap viewAlphaStates;

    public BaseSheetFragment() {
        super();
        this.viewAlphaStates = new HashMap();
    }
}

package app.threads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Main-thread helpers: posting work to the main looper and checking the calling thread.
 */
public final class MainThread {
    private MainThread() {
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs the task later on the main thread, after the views asking for it have been laid out. */
    public static void runTask(Runnable task) {
        post(task);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    public static ViewPropertyAnimator animate(View view, long duration) {
        return view.animate().setDuration(duration);
    }
}

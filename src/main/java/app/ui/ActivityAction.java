/*
 * Holds an activity and an int kind, then on run either starts the age form from that activity or
 * finishes it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.gallalor.comcore.analytics.ActivityAgeForm;

/**
 * Kind 1 opens the age form from the activity; kind 2 closes the age form.
 */
public final class ActivityAction implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                activity.startActivity(new Intent(activity, ActivityAgeForm.class));
                return;
            // Every kind but 1 ends here, finishing the held activity itself, whatever kind it is.
            default:
                activity.finish();
                return;
        }
    }
}

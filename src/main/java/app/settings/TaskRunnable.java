package app.settings;

import app.ads.ConsentManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Kind 0 turns ads off through ConsentManager. Any other kind only reads a static field and has no
 * other effect.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ConsentManager.INSTANCE.setAdsEnabled(false);
                return;
            default:
                {
                    // Only reads the receiver's static field
                    int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                    return;
                }
        }
    }
}

/*
 * Shows a status message on the activity's progress card, either as an indefinite spinner or as a
 * timed notice that hides itself. Timed notices replace the activity's single shared Timer, and
 * the RepaintTask it schedules posts ActivityTask kind 3 to fade the card out.
 */
package app.sheetui;

import app.compat.CompatUtils;


import com.gallalor.sheetofpaper.activity.MainActivity2;

import java.util.Timer;

/**
 * Kind 0 shows a message on the activity's progress card and must run on the UI thread.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int delay;

    public DelayedTask(final MainActivity2 target, final String payload, final int delay) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.delay = delay;
    }

    @Override
    public final void run() {
        final int delay = this.delay;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (this.kind) {
        case 0: {
            final MainActivity2 activity = (MainActivity2)target;
            final String value = (String)payload;
            activity.binding.textProgress.setText(value);
            // The card is made VISIBLE before alpha animates to 1, so a card that ActivityTask
            // kind 1 left GONE fades back in.
            activity.binding.cardProgress.setVisibility(0);
            CompatUtils.animateWithDefaults(activity.binding.cardProgress, 200L).alpha(1.0f).start();
            // without a delay the card shows a progress indicator and stays until hidden elsewhere
            if (delay <= 0) {
                activity.binding.imageProgress.setVisibility(8);
                activity.binding.progressIndicator.setVisibility(0);
            }
            else {
                activity.binding.imageProgress.setVisibility(0);
                activity.binding.progressIndicator.setVisibility(8);
                // Cancelling the previous timer lets only the newest timed message hide the card;
                // two 3000 ms messages one second apart hide it 3000 ms after the second.
                final Timer timer = activity.timer;
                if (timer != null) {
                    timer.cancel();
                }
                (activity.timer = new Timer()).schedule(new RepaintTask(activity, 0), (long)delay);
            }
            return;
        }
        }
    }
}

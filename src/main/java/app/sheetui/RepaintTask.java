/*
 * Runs on the Timer's background thread and, for kind 0, posts ActivityTask kind 3 to the
 * activity's UI thread so the progress card fades out there.
 */
package app.sheetui;

import com.gallalor.sheetofpaper.activity.MainActivity2;
import java.util.TimerTask;

public final class RepaintTask extends TimerTask {
    public final int kind;
    public final Object target;

    public RepaintTask(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            final MainActivity2 target = (MainActivity2)this.target;
            target.runOnUiThread(new ActivityTask(target, 3));
            return;
        }
        }
    }
}

package app.sheetui;

import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import app.editor.TextItem;
import app.editor.TextLayout;

import app.util.Clock;

import java.util.TimerTask;

/**
 * Runs on a Timer thread. View work is therefore either posted to the UI thread or done through
 * postInvalidate.
 */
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
        case 1: {
            // Repaints only when an invalidation has been requested.
            if (((SheetOfPaperView)this.target).invalidatePending) {
                ((SheetOfPaperView)this.target).postInvalidate();
            }
            return;
        }
        default: {
            // caret blinking, stops once the text item is no longer edited
            final long now = Clock.now();
            final TextLayout textLayout = (TextLayout)this.target;
            // The caret toggles only when more than 500 ms have passed since the last toggle,
            // whatever the timer period is.
            if (now - textLayout.lastBlinkTime > 500L) {
                final TextItem owner = textLayout.owner;
                owner.refresh(false);
                if (owner.selection != null && owner.isEditing()) {
                    textLayout.caretVisible ^= true;
                    textLayout.lastBlinkTime = Clock.now();
                }
                else {
                    // This stops only this task. The Timer that scheduled it keeps running.
                    this.cancel();
                }
            }
            return;
        }
        }
    }
}

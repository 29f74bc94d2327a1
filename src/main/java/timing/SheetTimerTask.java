package timing;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import app.editor.TextItem;
import app.editor.TextLayout;

import time.Clock;

import java.util.TimerTask;

/**
 * The drawing view's timer tasks: kind 1 repaints the view, kind 2 blinks the caret of a text
 * item. Runs on a Timer thread, so view work goes through postInvalidate.
 */
public final class SheetTimerTask extends TimerTask {
    public final int kind;
    public final Object target;

    public SheetTimerTask(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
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
                owner.notifyChanged(false);
                if (owner.editText != null && owner.isEditing()) {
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

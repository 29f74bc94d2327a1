/*
 * Runs one of three small jobs on two captured objects, chosen by kind. Kind 20 ends a gesture and
 * then reports a long press, kind 22 moves the view's camera to a point, and kind 23 sets the
 * view's tool mode. Any other kind does nothing.
 */
package app.dispatch;

import android.graphics.PointF;

import app.editor.ToolMode;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.gms.internal.ads.LongPressTimerTask;

import sheet.GestureHandler;
import sheet.GestureState;

/**
 * The drawing view's small tasks, chosen by kind, on two captured values.
 */
public final class DrawingTask implements Runnable {
    public final int kind;
    public final Object captured0;
    public final Object captured1;

    public DrawingTask(Object captured0, int kind, Object captured1) {
        this.kind = kind;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                // captured0 must be a LongPressTimerTask whose handler is a GestureHandler, or the
                // cast throws ClassCastException.
                GestureHandler handler = (GestureHandler) ((LongPressTimerTask) captured0).handler;
                // onEnd runs first, then the long press is reported with the state's current
                // points.
                handler.onEnd();
                GestureState state = (GestureState) captured1;
                handler.onLongPress(state.currentPoints);
                return;
            }

            case 22: {
                SheetOfPaperView view = (SheetOfPaperView) captured0;
                // A null view throws NullPointerException here, before any field is touched.
                view.getClass();
                PointF point = (PointF) captured1;
                float x = point.x;
                float y = point.y;
                view.viewMatrix.setTranslate(x, y);
                // The camera is updated only after the matrix holds the point's x and y.
                view.updateCamera();
                break;
            }

            case 23: {
                SheetOfPaperView view = (SheetOfPaperView) captured0;
                view.mode = (ToolMode) captured1;
                break;
            }
        }
    }
}

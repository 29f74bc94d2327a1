/*
 * Draws the sheet in one of two styles and hands touches to the sheet's input handler. onDraw
 * picks the style from the ordinal of the sheet's renderMode: 1 draws through renderState, 2 draws
 * the sheet's drawables under viewMatrix, 0 chooses between them by visible count, and other
 * values draw nothing. Each style also calls SheetOfPaperView.drawSheet and draws a touch-point
 * circle once more than 100 ms have passed since the sheet's timestamp.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import time.Clock;

/**
 * View that draws the sheet and forwards touch input to the sheet's input handler.
 */
public final class OverlayCanvasView extends View {

    public final SheetOfPaperView sheetView;

    public OverlayCanvasView(SheetOfPaperView sheetView, Context context) {
        super(context);
        this.sheetView = sheetView;
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Until the sheet is ready nothing is drawn and maxBitmapSize is not updated.
        if(!sheetView.sheetReady) return;
        // For a canvas that allows 4096x4096 bitmaps the stored limit is 4096*4096/4 = 4194304.
        int maxHeight = canvas.getMaximumBitmapHeight();
        // A quarter of the largest bitmap area the canvas supports
        sheetView.maxBitmapSize = (canvas.getMaximumBitmapWidth() * maxHeight) / 4;
        int i = sheetView.renderMode.ordinal();
        if (i != 0) {
            if (i == 1) {
                drawEditMode(canvas);
                return;
            } else if (i != 2) {
                return;
            }
        } else {
            // In mode 0, three or more visible items switch to the edit-mode path.
            if (sheetView.sheet.getVisibleCount() >= 3) {
                drawEditMode(canvas);
                return;
            }
        }

        drawViewMode(canvas);
    }

    /**
     * Synchronized on this view, as drawEditMode is, so the two draw paths cannot run at the same
     * time on it.
     */
    public final synchronized void drawViewMode(Canvas canvas) {
        if (sheetView.sheet.getDrawables().isEmpty()) return;

        canvas.save();
        try {
            canvas.setMatrix(sheetView.viewMatrix);
            sheetView.sheet.drawAll(canvas, sheetView.sheet.solidBackground, sheetView.sheet.backgroundColor, false);
        } catch (Exception e) {
            canvas.restore();
            return;
        }
        // Absolute difference, so a timestamp ahead of the clock by more than 100 ms also triggers
        // drawing.
        long timeDiff = Math.abs(Clock.now() - sheetView.timestamp);
        //Draw the sheet if it has not been drawn for more than 100 ms
        if (timeDiff > 100) {
            SheetOfPaperView.drawSheet(sheetView,canvas);
        }

        //Draw a circle at the last touch point, mapped into drawing coordinates
        if (sheetView.drawFingerTouch && sheetView.isDrawingAllowed() && sheetView.lastPoint != null) {
            if (timeDiff > 100) {
                // Each coordinate is mapped on its own with the other set to zero, and the radius
                // is the unscaled half pen width.
                PointF p2 = sheetView.getToDrawingCoordinatesMatrix().mapPoint(new PointF(sheetView.lastPoint.x, 0.0f));
                float drawX = p2.x;
                PointF p3 = sheetView.getToDrawingCoordinatesMatrix().mapPoint(new PointF(0.0f, sheetView.lastPoint.y));
                canvas.drawCircle(drawX, p3.y, sheetView.pen.width / 2f, sheetView.strokePaint);
            }
        }
        canvas.restore();

    }

    public final synchronized void drawEditMode(Canvas canvas) {
        if (sheetView.pendingRedraw) {
            // The two argument pairs differ only by whether a redraw was requested; the flag is
            // cleared afterwards, so the next frame uses the second pair unless it is set again.
            sheetView.renderState.drawVisible(canvas,0.1f,0.8f);
        } else {
            sheetView.renderState.drawVisible(canvas,0.3f, 0.01f);
        }
        sheetView.pendingRedraw = false;

        long timeDiff = Math.abs(Clock.now() - sheetView.timestamp);
        //Draw the sheet if it has not been drawn for more than 100 ms
        if (timeDiff > 100) {
            SheetOfPaperView.drawSheet(sheetView,canvas);
        }

        //Draw a circle at the last touch point, scaled by the view matrix
        if (sheetView.drawFingerTouch && sheetView.isDrawingAllowed() && sheetView.lastPoint != null) {
            if (timeDiff > 100) {
                float drawX = sheetView.lastPoint.x;
                float drawY = sheetView.lastPoint.y;
                float drawRadius = sheetView.pen.width / 2f;
                // Here lastPoint is used as given and the radius is scaled instead; a 10px pen at
                // scale 2 draws a 10px radius.
                drawRadius *= sheetView.viewMatrix.getScale();
                canvas.drawCircle(drawX, drawY, drawRadius, sheetView.strokePaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are forwarded only when a handler exists, the sheet is enabled, and scrolling or
        // drawing is allowed; otherwise false leaves the event unconsumed.
        if (sheetView.inputHandler != null && sheetView.isEnabled() && (sheetView.scrollingEnabled || sheetView.isDrawingAllowed())) {
            return sheetView.inputHandler.onTouchEvent(event);
        }
        return false;
    }
}

/*
 * Overlay that lets the user resize a frame over the sheet by dragging its edges. A touch within
 * touchSlop of an edge picks up to two edges, ACTION_MOVE moves them through moveEdge, and on
 * release the frame is mapped into drawing coordinates and passed to animateFrameTo. That method
 * stores the region in targetRect and schedules a FrameFitter, which refits the frame and animates
 * it through the shared animator field. onDraw darkens everything outside frameRect and draws a
 * thirds grid and outline.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.util.ArrayList;

import app.util.DensityUtil;

/**
 * Frame selection overlay.
 * Shades everything outside a resizable frame and draws a rule-of-thirds grid inside it.
 */
public final class FrameSelectionView extends View {

    public final SheetOfPaperView sheetView;
    /**
     * Camera position and zoom of the sheet, copied once at construction.
     */
    public final CameraCoordinates layoutConfig;

    public final RectF frameRect = new RectF();

    public final Paint borderPaint = new Paint();
    public final Paint gridPaint = new Paint();

    public final float minFrameSize;
    public final float touchSlop;

    /**
     * Edges being dragged (0 left, 1 right, 2 top, 3 bottom); empty when no drag is active.
     */
    public int[] activeHandles;
    /**
     * Distance from the touch point to the grabbed edge, added to later touch positions so the
     * edge does not jump to the finger.
     */
    public final PointF dragOffset;

    public boolean initialized = false;

    /**
     * Frame animation, cancelled and replaced by FrameFitter on every fit.
     */
    public ValueAnimator animator;
    /**
     * Region the frame is fitted to; after a drag it holds the frame mapped into the sheet's
     * drawing coordinates.
     */
    public final RectF targetRect = new RectF();
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public float savedScale;

    public FrameSelectionView(SheetOfPaperView view, Context context) {
        super(context);
        this.sheetView = view;
        this.layoutConfig = new CameraCoordinates(view.cameraPosition.x,view.cameraPosition.y,view.cameraPosition.zoom);
        this.savedScale = sheetView.minZoom;
        this.activeHandles = new int[0];
        this.dragOffset = new PointF();

        // Both sizes are millimetres converted to pixels and truncated to whole pixels: 5 mm grab
        // tolerance and 15 mm smallest frame side.
        this.touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 5f, context.getResources().getDisplayMetrics());
        this.minFrameSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15f, context.getResources().getDisplayMetrics());
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setAlpha(150);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(Math.max(DensityUtil.dpToPx(getContext(), 1) / 2f, 2f));
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        float left, top, right, bottom, step;
        left = frameRect.left;
        top = frameRect.top;
        right = frameRect.right;
        bottom = frameRect.bottom;
        // Four bands cover the area outside the frame: full width above and below, and strips left
        // and right between top and bottom. Rounding the shared edges makes neighbouring bands
        // meet at the same pixel.
        canvas.drawRect(0, 0, getWidth(), Math.round(top), borderPaint);
        canvas.drawRect(0, Math.round(top), Math.round(left), Math.round(bottom), borderPaint);
        canvas.drawRect(Math.round(right), Math.round(top), getWidth(), Math.round(bottom), borderPaint);
        canvas.drawRect(0, Math.round(bottom), getWidth(), getHeight(), borderPaint);

        // Two inner lines per direction split the frame into thirds; a 300px-wide frame gets
        // vertical lines at left+100 and left+200.
        step = frameRect.width() / 3f;
        for (int i = 1; i < 3; i++) {
            float x = left + (i * step);
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }
        step = frameRect.height() / 3f;
        for (int i = 1; i < 3; i++) {
            float y = top + (i * step);
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        canvas.drawRect(frameRect, gridPaint);
        canvas.restore();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // While initialized is false, every layout pass refits the frame to targetRect with no
        // animation.
        if (!initialized) {
            animateFrameTo(targetRect,0);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event reporting more than one pointer clears any edge drag.
                if (event.getPointerCount() > 1) {
                    activeHandles = new int[0];
                } else {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    float left = frameRect.left, top = frameRect.top, right = frameRect.right, bottom = frameRect.bottom;
                    // Edges near the touch: 0 left, 1 right, 2 top, 3 bottom
                    ArrayList<Integer> ih = new ArrayList<>(4);
                    if (touchX >= left - touchSlop && touchX <= left + touchSlop && touchY >= top - touchSlop && touchY <= bottom + touchSlop) {
                        // Each match overwrites dragOffset, so near a corner only the offset of
                        // the last matching edge is kept.
                        dragOffset.set(left - touchX, 0);
                        ih.add(0);
                    }
                    if (touchX >= right - touchSlop && touchX <= right + touchSlop && touchY >= top - touchSlop && touchY <= bottom + touchSlop) {
                        dragOffset.set(right - touchX, 0);
                        ih.add(1);
                    }
                    if (touchY >= top - touchSlop && touchY <= top + touchSlop && touchX >= left - touchSlop && touchX <= right + touchSlop) {
                        dragOffset.set(0, top - touchY);
                        ih.add(2);
                    }
                    if (touchY >= bottom - touchSlop && touchY <= bottom + touchSlop && touchX >= left - touchSlop && touchX <= right + touchSlop) {
                        dragOffset.set(0, bottom - touchY);
                        ih.add(3);
                    }
                    // A single edge is stored twice so ACTION_MOVE always reads two slots; near
                    // the top-left corner ih is [0, 2], giving handles {0, 2}.
                    if (ih.size() == 1) {
                        activeHandles = new int[]{ih.get(0), ih.get(0)};
                    } else if(ih.size() >= 2){
                        activeHandles = new int[]{ih.get(0), ih.get(1)};
                    }else {
                        activeHandles = new int[0];
                    }
                }
                // Returning false when no edge was hit leaves the gesture unconsumed.
                return activeHandles.length > 0;
            case MotionEvent.ACTION_MOVE:
                if (activeHandles.length == 0) return false;
                float targetX = event.getX() + dragOffset.x;
                float targetY = event.getY() + dragOffset.y;
                moveEdge(targetX, targetY, activeHandles[0]);
                if (activeHandles.length > 1) {
                    moveEdge(targetX, targetY, activeHandles[1]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeHandles.length == 0) return false;
                activeHandles = new int[0];
                // The frame is converted from view to drawing coordinates so FrameFitter zooms the
                // sheet to the content the user framed.
                RectF viewRect = new RectF(frameRect);
                Matrix drawingCoord = sheetView.getToDrawingCoordinatesMatrix();
                drawingCoord.mapRect(viewRect);
                animateFrameTo(viewRect, 300);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean willNotDraw() {
        return false;
    }

    /**
     * Moves one edge to the touch position while keeping the frame at least minFrameSize on that
     * axis; with right at 400 and minFrameSize 90, left cannot pass 310. Other edge values change
     * nothing.
     */
    public final void moveEdge(float touchX, float touchY, int edge) {
        switch (edge) {
            case 0:
                frameRect.left = Math.min(touchX, frameRect.right - minFrameSize);
                break;
            case 1:
                frameRect.right = Math.max(touchX, frameRect.left + minFrameSize);
                break;
            case 2:
                frameRect.top = Math.min(touchY, frameRect.bottom - minFrameSize);
                break;
            case 3:
                frameRect.bottom = Math.max(touchY, frameRect.top + minFrameSize);
                break;
        }
    }

    public final void animateFrameTo(RectF target, long durationMs) {
        // Copies the values into the shared targetRect, which FrameFitter reads later, once the
        // sheet runs it.
        targetRect.set(target);
        sheetView.runWhenReady(new FrameFitter(this, durationMs));
    }
}

/*
 * Works in raw screen coordinates throughout. A single pointer moves the view by the change since
 * the previous event. Two or more pointers scale it by the ratio of the current to the previous
 * distance between the first two pointers. Only the last position and last span carry over between
 * events, so each move applies just its own delta.
 */
package gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a view with one finger (unless lockTranslation) and zooms it with two, its scale kept
 * within minScale..maxScale.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
    public boolean lockTranslation;
    public float maxScale = 1.0f;
    public float minScale = 1.0f;
    public final PointF pivot = new PointF();
    private final PointF last = new PointF();
    private float lastSpan;

    public static void setPivot(PointF pivot, float x, float y) {
        pivot.set(x, y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates: the view moves under the finger, so its own coordinates would drift.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> last.set(x, y);
            case MotionEvent.ACTION_POINTER_DOWN -> lastSpan = span(event);
            case MotionEvent.ACTION_POINTER_UP -> last.set(x, y);
            case MotionEvent.ACTION_MOVE -> {
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        // Example: scale 1.0 with the span going from 200 to 300 px gives 1.5,
                        // then clamped. With both bounds at their default of 1.0, no zoom happens
                        // until they are raised.
                        float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * span / lastSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastSpan = span;
                } else if (!lockTranslation) {
                    view.setTranslationX(view.getTranslationX() + x - last.x);
                    view.setTranslationY(view.getTranslationY() + y - last.y);
                }
                // Updated after a pinch move too, so a later one-finger drag starts from the
                // latest point.
                last.set(x, y);
            }
            default -> { }
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}

/*
 * Turns raw MotionEvents into gesture callbacks that subclasses implement. onTouchEvent copies the
 * pointer coordinates into the current GestureState. It starts a gesture on the first ACTION_DOWN
 * through beginGesture, sums how far each pointer has spread into totalDistance, and sends moves
 * to handleMove and the last pointer's up or cancel to handleUp. Two-pointer gestures go through
 * updateGesture, which anchors on its first pair of points, then reports the centre shift and the
 * span ratio to onTransform, or to finishGesture when committing. The fields offset, dragOrigin,
 * anchorPoints, currentSpan and lastScale carry that state from one call to the next.
 */
package sheet;

import geometry.Geometry;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.internal.ads.LongPressTimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Common base for touch gesture handling.
 *
 * <p>The class tracks the pointers of the current gesture, keeps gesture scratch state and
 * dispatches to abstract callbacks implemented by subclasses.
 */
public abstract class GestureHandler {
    /**
     * One timer serves every gesture; beginGesture cancels the previous task before it schedules a
     * new one.
     */
    public final Timer timer;
    /**
     * Keyed by pointer index in the event, not pointer id. Holds the largest x and y seen while
     * the pointer count equals the start count, and is cleared on each fresh ACTION_DOWN.
     */
    public final HashMap maxPoints = new HashMap();
    public final HashMap minPoints = new HashMap();
    /**
     * Last committed gesture centre. When a two-pointer gesture drops to one finger, dragOrigin is
     * measured against it so the centre carries on without a jump.
     */
    public final PointF offset = new PointF();
    public GestureState gesture = new GestureState();
    public Matrix matrix = new Matrix();
    public LongPressTimerTask timerTask = null;
    /**
     * One millimetre in pixels. An average movement per pointer at or below this counts as a tap
     * or long press.
     */
    public final float touchSlop;
    public float initialSpan;
    public float currentSpan;
    public float lastScale;
    /**
     * Twenty millimetres in pixels. Both spans are clamped to at least this before dividing. With
     * minSpan 120 px, a pinch from 60 to 240 px gives 240/120 = 2 rather than 4.
     */
    public final float minSpan;
    public PointF dragOrigin = null;
    /**
     * Stays null until the first two-point update after beginGesture, which resets it.
     */
    public PointF[] anchorPoints = null;

    public GestureHandler(final Context ctx) {
        this.timer = new Timer();
        this.touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, ctx.getResources().getDisplayMetrics());
        this.minSpan = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, ctx.getResources().getDisplayMetrics());
    }

    /* gesture control */
    /*
    Ends the current gesture and starts a new one.
     */
    public final void reset() {
        // A touch that is still going on, or is already being dropped, is dropped in the fresh
        // state too, up to its up or cancel; with no touch down, the next one starts as usual.
        boolean touching = gesture.startPoints.length > 0 || gesture.ended;
        gesture.ended = true;
        handleUp(gesture);
        gesture = new GestureState();
        gesture.ended = touching;
    }

    /**
     * The first call with two points only sets the anchor and returns true. Later calls measure
     * the current centre and span against that anchor.
     */
    public final boolean updateGesture(PointF p1, PointF p2, boolean commit) {
        float span, startSpan, scale;
        PointF startCenter, newCenter, centerDelta;

        if (anchorPoints == null) {
            // A single point cannot form an anchor, so nothing happens yet.
            if (p2 == null) return false;
            //anchor here, save the source points p1, p2
            anchorPoints = new PointF[]{p1, p2};
            //initialSpan calculation
            initialSpan = Geometry.distance(p1, p2);
            //begin gesture operations
            onStart();
            onEnd();
            return true;
        }

        // With one pointer left, the span keeps the last two-pointer value.
        span = (p2 == null) ? currentSpan : Geometry.distance(p1, p2);
        startSpan = initialSpan;

        if (p2 == null) {
            // The origin is chosen so the first single-finger centre equals the current offset.
            // With offset (100,100) and the finger at (130,120), dragOrigin is (30,20); moving to
            // (140,120) gives centre (110,100).
            if (dragOrigin == null)
                dragOrigin = new PointF(p1.x - offset.x, p1.y - offset.y);
            newCenter = new PointF(p1.x - dragOrigin.x, p1.y - dragOrigin.y);
        } else {
            newCenter = Geometry.midpoint(p1, p2);
            // Cleared so that a later drop to one finger derives a fresh origin from the offset at
            // that moment.
            dragOrigin = null;
        }

        // commit final offset
        offset.x = newCenter.x;
        offset.y = newCenter.y;

        // The delta is measured from the anchor midpoint, not the previous event, so the transform
        // adds up from the gesture start. Anchors (0,0) and (100,0) with a new centre (60,10) give
        // a delta of (10,10).
        centerDelta = new PointF(newCenter.x - (startCenter = Geometry.midpoint(anchorPoints[0], anchorPoints[1])).x, newCenter.y - startCenter.y);
        // A one-finger drag keeps the last pinch scale.
        scale = (p2 == null) ? lastScale : Math.max(minSpan, span) / Math.max(minSpan, startSpan);

        // use current span while dragging (includes last valid pinch zoom)
        currentSpan = span;
        lastScale = scale;

        // State is updated before committing, so finishGesture sees the final offset and scale.
        if (commit) return finishGesture();
        onTransform(centerDelta, startCenter, scale);
        return true;
    }

    public abstract boolean onTouchDown(PointF point);

    public abstract boolean onLongPress(PointF[] points);

    public abstract boolean onTap(PointF[] points);

    public abstract boolean onTouchUp(PointF point);

    public abstract boolean onSingleTouch(PointF point);

    public abstract void onStart();

    public abstract boolean finishGesture();

    public abstract void onTransform(PointF delta, PointF center, float scale);

    public abstract void onEnd();

    public boolean handleUp(GestureState g) {

        // totalDistance is summed over pointers. Two pointers that moved 1.5 and 0.5 px average to
        // 1.0.
        if (g.totalDistance / g.startPoints.length /*average movement per pointer*/
                <= touchSlop) {
            try {
                // single fast tap
                if (Math.abs(System.currentTimeMillis() - g.startTime) < ViewConfiguration.getLongPressTimeout())
                    return onTap(g.startPoints);
                else
                    return onLongPress(g.startPoints);
            } finally {
                // Runs after the tap or long-press callback, even if that callback throws.
                onEnd();
            }
        } else if (g.startPoints.length == 1 && g.currentPoints.length == 1) {
            // Reached only for a single pointer that moved beyond the slop.
            return onSingleTouch(g.startPoints[0]);
        } else if (g.startPoints.length == 2) {
            // The two-pointer gesture commits with whichever of its pointers remain.
            if (g.currentPoints.length == 2)
                return updateGesture(g.currentPoints[0], g.currentPoints[1], true);
            else if (g.currentPoints.length == 1)
                return updateGesture(g.currentPoints[0], null, true);
        }

        // Any other pointer combination, such as three start pointers, is not handled.
        return false;

    }

    public boolean beginGesture(GestureState g) {
        anchorPoints = null; // ensure fresh anchor on gesture start
        if (timerTask != null) timerTask.cancel();
        //save the matrix now
        float[] _matrix = new float[9];
        // The matrix values are copied into a new array, so the task holds a snapshot taken at
        // touch down.
        matrix.getValues(_matrix);
        timerTask = new LongPressTimerTask(this, g, _matrix);
        // First run after 50 ms, then repeated every 50 ms until cancelled.
        timer.schedule(timerTask, 50, 50);
        return onTouchDown(g.currentPoints[0]);

    }

    /**
     * Uses the same routing as handleUp but without committing.
     */
    public boolean handleMove(GestureState g) {
        if (g.startPoints.length == 1 && g.currentPoints.length == 1) {
            return onTouchUp(g.currentPoints[0]);
        } else if (g.startPoints.length == 2) {
            if (g.currentPoints.length == 2) {
                return updateGesture(g.currentPoints[0], g.currentPoints[1], false);
            } else if (g.currentPoints.length == 1) {
                return updateGesture(g.currentPoints[0], null, false);
            }
        }

        return false;
    }

    /**
     * Raw touch dispatcher. Dispatches the event to the gesture callbacks.
     */
    public final boolean onTouchEvent(MotionEvent mev) {
        if (mev == null) return false;
        int action = mev.getAction();
        // After an end or reset, events are swallowed until an up or cancel, which installs a
        // fresh state.
        if (gesture.ended) {
            if (mev.getPointerCount() >= 1 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
                gesture = new GestureState();
            return false;
        }
        gesture.event = mev;
        MotionEvent.PointerCoords p;
        final int count = mev.getPointerCount();
        PointF[] data;
        {
            ArrayList<PointF> points = new ArrayList();
            // Points are stored in pointer-index order, so index i lines up with the keys of
            // maxPoints and minPoints.
            for (int i = 0; i < count; i++) {
                p = new MotionEvent.PointerCoords();
                mev.getPointerCoords(i, p);
                points.add(new PointF(p.x, p.y));
            }
            data = points.toArray(new PointF[0]);
            gesture.currentPoints = data;
        }
        // Only the last remaining pointer ends the gesture. With several pointers down, other
        // events take the move path.
        if (gesture.currentPoints.length == 1 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            boolean handled;
            try {
                handled = handleUp(gesture);
            } finally {
                // The finally block replaces the state even if a callback throws.
                gesture.ended = true;
                gesture = new GestureState();
            }
            return handled;
        }
        // Only a fresh state starts a gesture: it records the start time and start points and
        // clears the extents.
        if (gesture.startPoints.length == 0 && action == MotionEvent.ACTION_DOWN) {
            gesture.startTime = System.currentTimeMillis();
            gesture.startPoints = gesture.currentPoints;
            maxPoints.clear();
            minPoints.clear();
            return beginGesture(gesture);
        } else {
            // Extents only grow while the count matches the start count. When fewer pointers
            // remain, the old extents are kept.
            if (gesture.startPoints.length < gesture.currentPoints.length) {
                // a pointer was added: the current points become the start points
                gesture.startPoints = gesture.currentPoints;
            } else if (gesture.startPoints.length == gesture.currentPoints.length) {
                PointF point;
                for (int i = 0; i < gesture.currentPoints.length; i++) {
                    point = gesture.currentPoints[i];
                    if (maxPoints.containsKey(i))
                        ((PointF) maxPoints.get(i)).set(Math.max(((PointF) maxPoints.get(i)).x, point.x), Math.max(((PointF) maxPoints.get(i)).y, point.y));
                    else
                        maxPoints.put(i, new PointF(point.x, point.y));
                    if (minPoints.containsKey(i))
                        ((PointF) minPoints.get(i)).set(Math.min(((PointF) minPoints.get(i)).x, point.x), Math.min(((PointF) minPoints.get(i)).y, point.y));
                    else
                        minPoints.put(i, new PointF(point.x, point.y));
                }
                // Each pointer adds the diagonal of its box. A pointer ranging from (10,10) to
                // (13,14) adds 5.
                float totalDistance = 0f;
                for (Object p1 : maxPoints.keySet()) {
                    totalDistance += Geometry.distance((PointF) maxPoints.get(p1), (PointF) minPoints.get(p1));
                }
                gesture.totalDistance = totalDistance;
            }
        }
        // Everything else, including a newly added pointer, falls through to the move routing.
        return handleMove(gesture);
    }
}

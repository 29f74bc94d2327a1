package sheet;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.editor.DrawableElement;

import time.Clock;

/**
 * Holds gesture state.
 * This state keeps mutable data for the current touch sequence,
 * including an optional {@link DrawableElement}.
 */
public final class GestureState {

   /*
    current state
    */
    public PointF[] currentPoints;
    /**
     * Replaced by currentPoints whenever the pointer count grows, so it always holds the largest
     * pointer set seen so far.
     */
    public PointF[] startPoints;
    public float totalDistance;          // Sum of the movement extents of all pointers in the current gesture.
    public long startTime;               // Start timestamp in milliseconds.
    public MotionEvent event;
    public int phase;
    public boolean ended;                // Set once the gesture has been handled.
    public DrawableElement shape;

    /**
     * The constructor starts with empty point arrays, so length checks in GestureHandler never
     * meet null; startTime is replaced at ACTION_DOWN.
     */
    public GestureState() {
        this.startTime = Clock.now();
        this.currentPoints = new PointF[0];
        this.startPoints = new PointF[0];
        this.totalDistance = 0;
        this.event = null;
        this.ended = false;
        this.phase = 0;
        this.shape = null;
    }
}

package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

import app.dispatch.DrawingTask;

import java.util.TimerTask;

import sheet.GestureHandler;
import sheet.GestureState;

/**
 * The app's own long-press timer (not the ads SDK). Runs every 50 ms while its gesture lasts; once
 * the pointers have stayed within the touch slop for the long-press timeout, it ends the gesture
 * (later events are dropped until the up) and reports the long press on the main thread.
 */
public final class LongPressTimerTask extends TimerTask {
    public final GestureHandler handler;
    public final GestureState state;
    public final float[] matrixSnapshot;

    public LongPressTimerTask(GestureHandler handler, GestureState state, float[] matrixSnapshot) {
        this.handler = handler;
        this.state = state;
        this.matrixSnapshot = matrixSnapshot;
    }

    @Override
    public void run() {
        GestureState s = state;
        if (handler.gesture != s || s.ended || s.totalDistance / s.startPoints.length > handler.touchSlop) {
            cancel();
            return;
        }
        if (System.currentTimeMillis() - s.startTime < ViewConfiguration.getLongPressTimeout()) {
            return;
        }
        cancel();
        s.ended = true;
        new Handler(Looper.getMainLooper()).post(new DrawingTask(this, 20, s));
    }
}

/*
 * A DrawerLayout whose touch handling can be switched off: while swipeEnabled is false it neither
 * intercepts nor consumes touch events, so they pass on untouched.
 */
package com.gallalor.sheetofpaper.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class FDrawerLayout extends DrawerLayout {

    public boolean swipeEnabled = true;

    public FDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return false;
        super.onTouchEvent(event);
        // While enabled, this claims every event whatever the superclass returned, so the later
        // events of the gesture keep arriving here.
        return true;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}

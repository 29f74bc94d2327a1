/*
 * An invisible view that reports it does not draw and consumes every touch event, so views beneath
 * it receive no touches.
 */
package com.gallalor.sheetofpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchBlockView extends View {
    public TouchBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean willNotDraw() {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

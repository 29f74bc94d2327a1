/*
 * A preview view that strokes a sample spline with one pen, or two when doubleStroke is set.
 * onMeasure takes the specified sizes as they are and posts a PenDemoTask after every measure
 * pass. onDraw draws nothing until both penPainter and spline are set, and with doubleStroke on,
 * secondPenPainter must also be set. demoWidth and demoHeight hold 350dp by 120dp in pixels.
 */
package com.gallalor.sheetofpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;



import com.gallalor.sheetofpaperview.objects.lines.CubicSpline;

import app.stroke.BaseStroke;

import app.util.DensityUtil;

public class PenDemoView extends View {

    public final RectF bounds = new RectF();
    public CubicSpline spline;
    public BaseStroke penPainter;
    public boolean doubleStroke;
    public BaseStroke secondPenPainter;
    public final float demoWidth;
    public final float demoHeight;

    public PenDemoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        demoWidth = DensityUtil.dpToPx(context, 350);
        demoHeight = DensityUtil.dpToPx(context, 120);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        post(new PenDemoTask(this, 4));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (penPainter == null) return;
        if (spline == null) return;
        penPainter.draw(canvas, spline.toPath(), 0, false);
        if (doubleStroke)
            secondPenPainter.draw(canvas, spline.toPath(), 0, false);
    }
}

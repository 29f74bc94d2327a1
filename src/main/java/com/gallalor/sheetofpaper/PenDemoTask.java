/*
 * Lays out the pen demo's sample stroke after the view has been measured. It sizes and places a
 * bounds rectangle in the view, then builds a four-point cubic spline across it and redraws.
 */
package com.gallalor.sheetofpaper;

import android.graphics.RectF;

import com.gallalor.sheetofpaperview.objects.lines.CubicSpline;

import geometry.ImagePoint;

/**
 * Kind 4: after a measure pass the pen demo lays its wave out.
 */
public final class PenDemoTask implements Runnable {
    public final PenDemoView demoView;
    public final int kind;

    public PenDemoTask(PenDemoView demoView, int kind) {
        this.demoView = demoView;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                {
                    PenDemoView demoView = this.demoView;
                    RectF bounds = demoView.bounds;
                    // The wave is at most 80% of the view's width and 20% of its height, and no
                    // larger than the demo's own size.
                    float f = demoView.getWidth() * 0.8F;
                    float min = Math.min(demoView.demoWidth, f);
                    float f1 = demoView.getHeight() * 0.2F;
                    bounds.set(0.0F, 0.0F, min, Math.min(demoView.demoHeight, f1));
                    // Before the offset, bottom equals the height, so the box is centred
                    // horizontally with its middle at 66% of the view's height. For a 1000x500
                    // view with a 600x200 demo, the box is (200,280,800,380).
                    bounds.offset((demoView.getWidth() - bounds.width()) / 2.0F, demoView.getHeight() * 0.66F - bounds.bottom / 2.0F);
                    ImagePoint[] points = new ImagePoint[4];
                    float left = bounds.left;
                    float top = bounds.top;
                    float f2 = bounds.height() / 2.0F + top;
                    // The points run left-middle, quarter-width top, three-quarter bottom, then
                    // right-middle, giving one S-shaped wave. In the example they are (200,330),
                    // (350,280), (650,380) and (800,330).
                    points[0] = new ImagePoint(left, f2);
                    float left1 = bounds.left;
                    float f3 = bounds.width() / 4.0F + left1;
                    float top1 = bounds.top;
                    points[1] = new ImagePoint(f3, top1);
                    float left2 = bounds.left;
                    float f4 = bounds.width() * 3.0F / 4.0F + left2;
                    float bottom = bounds.bottom;
                    points[2] = new ImagePoint(f4, bottom);
                    float right = bounds.right;
                    float top2 = bounds.top;
                    float f5 = bounds.height() / 2.0F + top2;
                    points[3] = new ImagePoint(right, f5);
                    demoView.spline = new CubicSpline(points);
                    demoView.invalidate();
                    return;
                }
        }
    }
}

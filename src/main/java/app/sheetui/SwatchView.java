/*
 * Picks its behaviour by kind: kind 1 reports no system UI visibility flags, kind 0 paints a fixed
 * pattern, and other kinds defer to View.
 */
package app.sheetui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public final class SwatchView extends View {
    public final int kind;

    public SwatchView(final Context context, final int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public int getWindowSystemUiVisibility() {
        switch (this.kind) {
        case 1:
            return 0;
        default:
            return super.getWindowSystemUiVisibility();
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        switch (this.kind) {
        case 0: {
            // Draws a 400x400 block, then a 100x100 square from (100,100), then a 40x40 CLEAR
            // rectangle from (130,130) centred in that square at (150,150). The CLEAR rectangle
            // sets its pixels on the canvas to transparent instead of painting a colour.
            final Paint paint = new Paint();
            final Paint paint2 = new Paint();
            final Paint paint3 = new Paint();
            paint.setColor(-65536);
            final Paint.Style fill = Paint.Style.FILL;
            paint.setStyle(fill);
            paint2.setColor(-16711681);
            paint2.setStyle(fill);
            paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint3.setStyle(fill);
            canvas.drawRect(0.0f, 0.0f, 400.0f, 400.0f, paint);
            canvas.drawRect(100.0f, 100.0f, 200.0f, 200.0f, paint2);
            canvas.drawRect(130.0f, 130.0f, 170.0f, 170.0f, paint3);
            return;
        }
        default: {
            super.onDraw(canvas);
            return;
        }
        }
    }
}

package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the QuadFlask colour picker's ColorPickerView (com.flask.colorpicker, not served):
 * only the members the app calls. A field of hues (left to right) and lightness (white at the top,
 * black at the bottom); a touch picks the colour under the finger.
 */
public class ColorPickerView extends View {
    private final Paint paint = new Paint();
    private int selectedColor = Color.BLACK;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color, boolean updateText) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colour at (x, y) of the field. */
    private int colorAt(float x, float y) {
        float hue = 360f * Math.max(0, Math.min(x, getWidth() - 1)) / Math.max(1, getWidth());
        float lightness = 1f - Math.max(0, Math.min(y, getHeight())) / Math.max(1, getHeight());
        return Color.HSVToColor(new float[]{hue, Math.min(1f, 2f - 2f * lightness), Math.min(1f, 2f * lightness)});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selectedColor = colorAt(event.getX(), event.getY());
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int step = 4;
        for (int x = 0; x < getWidth(); x += step) {
            for (int y = 0; y < getHeight(); y += step) {
                paint.setColor(colorAt(x, y));
                canvas.drawRect(x, y, x + step, y + step, paint);
            }
        }
    }
}

package text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text wrapped to a width and centred on a given x; its height is known once prepare() has run.
 */
public final class TextLayout {
    public final TextPaint paint;
    public StaticLayout layout;
    public boolean prepared;
    public int height;

    public TextLayout(Paint paint) {
        this.paint = new TextPaint(paint);
    }

    /**
     * Wraps the text at width; lines that do not fit in maxHeight are cut with an ellipsis.
     */
    public void prepare(int width, int maxHeight, String text) {
        String value = text == null ? "" : text;
        int lineHeight = Math.max(1, paint.getFontMetricsInt(null));
        layout = StaticLayout.Builder.obtain(value, 0, value.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(Math.max(1, maxHeight / lineHeight))
                .build();
        height = layout.getHeight();
        prepared = true;
    }

    public void draw(Canvas canvas, int centerX, int top) {
        canvas.save();
        canvas.translate(centerX - layout.getWidth() / 2f, top);
        layout.draw(canvas);
        canvas.restore();
    }
}

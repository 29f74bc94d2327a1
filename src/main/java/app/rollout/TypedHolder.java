/*
 * Holds an untyped payload and an int whose meaning depends on the method called: decodeString
 * reads the int as a digit-group width and the payload as a CharRange, while hasNext reads them as
 * a position and a List. Static helpers make a grayscale bitmap and fit a number to a fixed digit
 * count.
 */
package app.rollout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.List;

import text.CharRange;

public final class TypedHolder {
    /**
     * Cast to CharRange or List at use, so a payload of the other type makes that method throw
     * ClassCastException.
     */
    public Object payload;
    public int intValue;

    public TypedHolder() {}

    public TypedHolder(int value, Object payload) {
        this.intValue = value;
        this.payload = payload;
    }

    public TypedHolder(Object payload, int value) {
        this.payload = payload;
        this.intValue = value;
    }

    // ===== Bitmap stuff =====

    /** Returns a grayscale copy when mode is 1, otherwise the bitmap itself. */
    public static Bitmap toGrayscale(Bitmap bitmap, int mode) {
        if (mode != 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The copy is always ARGB_8888, whatever the source config.
        Bitmap gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every pixel to gray and leaves alpha unchanged.
        matrix.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        // Detaches the canvas from the new bitmap once drawing is done.
        canvas.setBitmap(null);
        return gray;
    }

    // ===== Zero-padding helper =====

    public static String padLeft(int targetLength, long value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        // Zeros go at the end, not the front, and leading characters are dropped when too long:
        // padLeft(4, 12) gives "1200", padLeft(2, 12345) gives "45".
        while (builder.length() != targetLength) {
            if (builder.length() < targetLength) {
                builder.insert(builder.length(), "0");
            } else {
                builder.deleteCharAt(0);
            }
        }
        return builder.toString();
    }

    // ===== String decoding =====

    /** Maps each fixed-width group of digits to a character inside the configured range. */
    public String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Each full group of intValue digits becomes one char: with width 3, start 97 and span 26,
        // "123" gives 123 % 26 = 19, so char 116.
        while (i + this.intValue - 1 < encoded.length()) {
            long value = Long.parseLong(encoded.substring(i, i + this.intValue));
            CharRange cfg = (CharRange) this.payload;
            sb.append((char) (int) (value % (char) (cfg.end - cfg.start) + cfg.start));
            i += this.intValue;
        }
        // The tail shorter than one group, empty when the length is an exact multiple of the
        // width.
        String rest = encoded.substring(encoded.length() - (encoded.length() % this.intValue));
        if (!rest.isEmpty()) {
            // Parsing drops leading zeros before zeros are appended: width 4 turns tail "05" into
            // 5000.
            long value = Long.parseLong(padLeft(this.intValue, Long.parseLong(rest)));
            CharRange cfg = (CharRange) this.payload;
            sb.append((char) (int) (value % (char) (cfg.end - cfg.start) + cfg.start));
        }
        return sb.toString();
    }

    public boolean hasNext() {
        // True while intValue is still a valid index into the list.
        return this.intValue < ((List) this.payload).size();
    }
}

package com.gallalor.sheetofpaperview;

import java.math.BigDecimal;
import java.math.RoundingMode;

import geometry.ImagePoint;

import org.json.JSONException;

/**
 * The point-list string of a .sheet file: "x,y;x,y;...", each coordinate a decimal number.
 */
public final class PointListCodec {

    private PointListCodec() {
    }

    /**
     * Encodes points.
     *
     * @param fractionDigits the most digits kept after the decimal point; 8 or more keeps each
     *                       float exactly
     */
    public static String encode(ImagePoint[] points, int fractionDigits) {
        StringBuilder sb = new StringBuilder();
        for (ImagePoint p : points) {
            if (sb.length() > 0) sb.append(';');
            sb.append(number(p.x, fractionDigits)).append(',').append(number(p.y, fractionDigits));
        }
        return sb.toString();
    }

    private static String number(float value, int fractionDigits) {
        if (fractionDigits >= 8 || Float.isNaN(value) || Float.isInfinite(value)) {
            return Float.toString(value);
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(0, fractionDigits), RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Decodes what {@link #encode} wrote.
     *
     * @throws JSONException when the text is not such a list
     */
    public static ImagePoint[] decode(String text) throws JSONException {
        if (text.isEmpty()) {
            return new ImagePoint[0];
        }
        String[] pairs = text.split(";", -1);
        ImagePoint[] points = new ImagePoint[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            String[] xy = pairs[i].split(",", -1);
            try {
                if (xy.length != 2) throw new NumberFormatException(pairs[i]);
                points[i] = new ImagePoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } catch (NumberFormatException e) {
                throw new JSONException("Bad point \"" + pairs[i] + "\" in \"" + text + "\"");
            }
        }
        return points;
    }
}

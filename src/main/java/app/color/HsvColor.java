/*
 * Keeps an HSV triple along with the packed ARGB color that Color.HSVToColor builds from it,
 * refreshed on each update call, and hands out the hue and saturation paired with a value the
 * caller supplies.
 */
package app.color;

import android.graphics.Color;

public final class HsvColor {
    public float alpha;
    public float beta;
    public final float[] hsv;
    public float[] outputHsv;
    public int color;

    public HsvColor(float alpha, float beta, float[] initialHsv) {
        this.hsv = new float[3];
        update(alpha, beta, initialHsv);
    }

    /**
     * Reuses one lazily created array, so each call overwrites the array returned by the previous
     * call.
     */
    public final float[] withValue(float value) {
        float[] array = outputHsv;
        float[] input = hsv;
        if (array == null) {
            outputHsv = (float[]) input.clone();
        }
        float[] output = outputHsv;
        output[0] = input[0];
        output[1] = input[1];
        output[2] = value;
        return output;
    }

    public final void update(float alpha, float beta, float[] hsvValues) {
        this.alpha = alpha;
        this.beta = beta;
        hsv[0] = hsvValues[0];
        hsv[1] = hsvValues[1];
        hsv[2] = hsvValues[2];
        this.color = Color.HSVToColor(hsv);
    }
}

package widgets;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Told when the image picker closes: cancelled, or put with the image's top-left corner on screen,
 * its on-screen scale and the bitmap as shown (rotation applied).
 */
public interface ImagePutListener {
    void onImagePicked(boolean cancelled, PointF topLeft, float scale, Bitmap bitmap);
}

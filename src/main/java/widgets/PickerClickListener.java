package widgets;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

import com.gallalor.sheetofpaper.ImagePickerView;

/**
 * The picker's control cards: 0 cancel, 1 rotate left, 2 rotate right, 3 put the image as shown.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final ImagePickerView picker;
    public final int kind;

    public PickerClickListener(ImagePickerView picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ImagePutListener listener = picker.imagePutListener;
        switch (kind) {
            case 0 -> {
                if (listener != null) listener.onImagePicked(true, null, 1.0f, null);
            }
            case 1 -> picker.rotateImage(-90);
            case 2 -> picker.rotateImage(90);
            default -> {
                if (listener == null || !picker.imageLoaded || picker.rotating) return;
                // The bitmap turned as shown; its centre stays at the view's centre.
                Matrix rotation = new Matrix();
                rotation.postRotate(picker.imageView.getRotation());
                Bitmap shown = Bitmap.createBitmap(picker.image, 0, 0, picker.image.getWidth(), picker.image.getHeight(), rotation, true);
                float scale = picker.imageView.getScaleX();
                // In the picker's coordinates, which are the sheet view's: both fill the same frame.
                float centerX = picker.imageView.getLeft() + picker.imageView.getPivotX() + picker.imageView.getTranslationX();
                float centerY = picker.imageView.getTop() + picker.imageView.getPivotY() + picker.imageView.getTranslationY();
                listener.onImagePicked(false, new PointF(centerX - shown.getWidth() * scale / 2, centerY - shown.getHeight() * scale / 2), scale, shown);
            }
        }
    }
}

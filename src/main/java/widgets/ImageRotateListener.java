package widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.gallalor.sheetofpaper.ImagePickerView;

/**
 * The picked image's animations. Kind 0: the fade-out after a put or cancel hides the picker once
 * no image is loaded. Kind 1: a rotation blocks further rotations until it ends.
 */
public final class ImageRotateListener extends AnimatorListenerAdapter {
    public final ImagePickerView picker;
    public final int kind;

    public ImageRotateListener(ImagePickerView picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 1) picker.rotating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) picker.rotating = false;
        else if (!picker.imageLoaded) picker.setVisibility(View.GONE);
    }
}

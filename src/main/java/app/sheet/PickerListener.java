/*
 * Finishes image placement for SheetFragment and keeps the pen panel's width in step with its
 * swatches through run(). When the picker reports false, the chosen bitmap becomes a BitmapItem at
 * the picked point and is added to the sheet as a drawing action. Whatever the outcome, the picker
 * is reset, its controls slide away, its image fades out, and the drawer is asked to close later.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.util.DensityUtil;
import app.editor.BitmapItem;
import geometry.ImagePoint;
import widgets.ImagePutListener;
import widgets.ImageRotateListener;
import app.screen.ScreenUtils;
import app.ui.binding.MainBinding;

import com.gallalor.sheetofpaper.ImagePickerView;

public final class PickerListener implements ImagePutListener, Runnable {
    public final SheetFragment owner;

    public PickerListener(final SheetFragment owner) {
        this.owner = owner;
    }

    /** Pen part (PenController.sheetListener): the pen panel's width follows its swatches. */
    @Override
    public void run() {
        owner.updatePenCardWidth();
    }

    @Override
    public void onImagePicked(final boolean b, final PointF pointF, final float n, final Bitmap bitmap) {
        final SheetFragment sheetFragment = this.owner;
        Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
        if (!b) {
            final MainBinding binding = sheetFragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // A placement requires a point; checkNotNull throws if the picker passes null.
            Intrinsics.checkNotNull(pointF);
            final ImagePoint imagePoint = binding.sheetOfPaperView.toDrawingCoordinates(pointF);
            final MainBinding binding2 = sheetFragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // Dividing by zoom turns the on-screen scale into sheet units: scale 2 at zoom 4 gives
            // 0.5.
            final float scale = n / binding2.sheetOfPaperView.getZoom();
            final BitmapItem bitmapItem = new BitmapItem();
            bitmapItem.matrix = new Matrix();
            bitmapItem.bitmap = bitmap;
            bitmapItem.position = imagePoint;
            bitmapItem.scale = scale;
            // With a null bitmap the default width and height stay at their initial values.
            if (bitmap != null) {
                bitmapItem.defaultWidth = bitmap.getWidth();
                bitmapItem.defaultHeight = bitmap.getHeight();
            }
            // updateMatrix runs after position, scale and size are set, so the matrix is built
            // from the final values.
            bitmapItem.updateMatrix();
            final MainBinding binding3 = sheetFragment.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            binding3.sheetOfPaperView.addDrawingAction(bitmapItem);
        }
        final MainBinding binding4 = sheetFragment.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        final ImagePickerView imagePicker = binding4.imagePickerView;
        // MainScreenRunnable kind 5 reads imageLoaded to decide between the menu and edit mode, so
        // clearing it here makes the sheet editable again.
        imagePicker.imageLoaded = false;
        // The controls move up by 44 dp in pixels plus the status bar height, while the image
        // fades to 0 with ImageRotateListener kind 0 attached.
        imagePicker.controlsLayout.animate().setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(-DensityUtil.dpToPx(imagePicker.getContext(), 44) - ScreenUtils.getStatusBarHeight(imagePicker.getContext())).start();
        imagePicker.imageView.animate().setDuration(300L).setListener(new ImageRotateListener(imagePicker, 0)).setInterpolator(new AccelerateDecelerateInterpolator()).alpha(0.0f).start();
        sheetFragment.closeDrawerLater();
    }
}

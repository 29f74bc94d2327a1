/*
 * Glide listener for a bitmap load started by SheetFragment. On success it hides the progress
 * indicator and shrinks the bitmap when its pixel count reaches a budget. It then hands the bitmap
 * to an EditorTask with code 16 on the UI thread. On failure it hides progress, shows an error
 * toast and asks the drawer to close later. Both callbacks return true, which tells Glide the
 * result was handled, so Glide does not deliver it to the target.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import app.compat.CompatUtils;
import app.ui.binding.MainBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BitmapLoadListener implements RequestListener<Bitmap> {
    public final SheetFragment owner;

    public BitmapLoadListener(final SheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
        Bitmap bitmap = resource;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        final SheetFragment owner = this.owner;
        owner.hideProgress();
        final MainBinding binding = owner.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The pixel budget is the smaller of the view's adjuster limit and 4,000,000, then capped
        // again by the free heap size in bytes.
        final long maxPixels = Math.min(binding.sheetOfPaperView.getBitmapAdjuster().maxPixels, 4000000);
        final long availablePixels = (int) Math.min(maxPixels, Runtime.getRuntime().freeMemory());
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        final long pixelCount = (long) (height * width);
        // The ratio scales both sides so the area matches the budget: a 4000x2000 bitmap
        // (8,000,000 px) with a budget of 4,000,000 gives sqrt(0.5), about 0.707, and becomes
        // 2828x1414 after truncation.
        final float ratio = (float) Math.sqrt((float) (long) (int) Math.min(maxPixels, Runtime.getRuntime().freeMemory()) / pixelCount);
        final float scaledWidth = width * ratio;
        final float scaledHeight = height * ratio;
        // The test is "<=", so a bitmap exactly at the budget is also rescaled, with ratio 1.
        if (availablePixels <= pixelCount) {
            final float targetWidth = width * ratio;
            final float targetHeight = height * ratio;
            // createScaledBitmap throws for a zero width or height, so degenerate sizes skip
            // scaling.
            if (targetHeight != 0.0f && targetWidth != 0.0f) {
                final int newWidth = (int) targetWidth;
                final int newHeight = (int) targetHeight;
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                } catch (Throwable e) {
                    // keep the original bitmap when scaling fails
                }
            }
        }
        CompatUtils.runOnUiThread(new EditorTask(owner, 16, bitmap));
        return true;
    }

    @Override
    public final boolean onLoadFailed(final GlideException exception, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        final SheetFragment owner = this.owner;
        owner.hideProgress();
        // The toast text comes from a string resource of the fragment.
        owner.showToast(owner.getString(2131820826));
        owner.closeDrawerLater();
        return true;
    }
}

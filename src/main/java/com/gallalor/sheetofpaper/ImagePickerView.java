/*
 * A screen for picking and adjusting one image, with four action cards and a controls bar placed
 * below the status bar. setImage passes the bitmap to displayBitmap, which lays the image view out
 * at the bitmap's pixel size and scales it down to a box bounded by the screen. It then fades the
 * image in, slides the controls down, and wires the cards and a zoom touch listener. If that
 * throws, setImage shows a toast and reports to the listener instead. rotateImage animates
 * relative rotation about the view's centre.
 */
package com.gallalor.sheetofpaper;

import app.screen.ScreenUtils;

import widgets.ImageRotateListener;
import widgets.PickerClickListener;
import widgets.ImagePutListener;

import gestures.ZoomTouchListener;

import app.sheet.PickerListener;

import app.util.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;

import app.util.DensityUtil;

public class ImagePickerView extends LinearLayout {

    public final MaterialCardView secondCard;
    public final MaterialCardView firstCard;
    public final MaterialCardView fourthCard;
    public final MaterialCardView thirdCard;
    public final LinearLayoutCompat controlsLayout;
    public final ImageView imageView;
    /**
     * Box the image must fit in, filled in displayBitmap from the screen size.
     */
    public final Point maxImageSize = new Point();
    public final Point thumbnailSize = new Point();
    public Bitmap image;
    public ZoomTouchListener touchHelper;
    public boolean imageLoaded = false;
    public ImagePutListener imagePutListener;
    /**
     * Pixel size of the current bitmap, which is also the image view's laid-out size.
     */
    public final Point imageSize = new Point();
    /**
     * While true, rotateImage does nothing; nothing in this class sets it to true.
     */
    public boolean rotating = false;

    public ImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.image_picker, this);
        imageView = (ImageView) findViewById(R.id.picker_imageview);
        secondCard = (MaterialCardView) findViewById(R.id.second_card);
        firstCard = (MaterialCardView) findViewById(R.id.first_card);
        fourthCard = (MaterialCardView) findViewById(R.id.fourth_card);
        thirdCard = (MaterialCardView) findViewById(R.id.third_card);
        controlsLayout = (LinearLayoutCompat) findViewById(R.id.controls_layout);
        // The controls bar gets a top margin equal to the status bar height so it sits below that
        // bar.
        ViewUtils.setTopMargin(controlsLayout, ScreenUtils.getStatusBarHeight(getContext()));
    }

    // Fits the bitmap into the screen, resets the transformation and enables the controls
    public final void displayBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the previous image stays shown.
        if (bitmap == null) return;
        image = bitmap;
        imageSize.set(bitmap.getWidth(), bitmap.getHeight());
        // Box is the screen minus 20dp on each axis, capped at 600dp wide and 900dp tall.
        maxImageSize.set(Math.min(ScreenUtils.getScreenSize(getContext()).x - DensityUtil.dpToPx(getContext(), 20), DensityUtil.dpToPx(getContext(), 600)), Math.min(ScreenUtils.getScreenSize(getContext()).y - DensityUtil.dpToPx(getContext(), 20), DensityUtil.dpToPx(getContext(), 900)));
        thumbnailSize.set(DensityUtil.dpToPx(getContext(), 150), DensityUtil.dpToPx(getContext(), 150));
        // Clears any rotation and pan left over from the previous image.
        imageView.setRotation(0);
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);
        // Takes the smaller axis ratio so the whole bitmap fits; e.g. 2000x1000 px in a 1000x1800
        // box gives min(0.5, 1.8) = 0.5. Bitmaps smaller than the box get a scale above 1.
        final float realScale = Math.min((float) maxImageSize.x / imageSize.x, (float) maxImageSize.y / imageSize.y);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view keeps the bitmap's full pixel size and is shrunk only through scale, with the
        // pivot at its centre so it stays centred while scaled.
        layoutParams.width = imageSize.x;
        imageView.setLayoutParams(layoutParams);
        ViewUtils.setHeight(imageView, imageSize.y);
        imageView.setPivotX(imageSize.x >> 1);
        imageView.setPivotY(imageSize.y >> 1);
        imageView.setScaleX(realScale);
        imageView.setScaleY(realScale);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        imageLoaded = true;
        imageView.setAlpha(0);
        // The controls start hidden above the top by 44dp plus the status bar height, then slide
        // to their resting place while the image fades in from alpha 0.
        controlsLayout.setTranslationY(-DensityUtil.dpToPx(getContext(), 44) - ScreenUtils.getStatusBarHeight(getContext()));
        controlsLayout.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0)
                .start();
        imageView.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1)
                .start();

        // Each card gets a click listener carrying its own index, 0 to 3.
        firstCard.setOnClickListener(new PickerClickListener(this, 0));
        secondCard.setOnClickListener(new PickerClickListener(this, 1));
        thirdCard.setOnClickListener(new PickerClickListener(this, 2));
        fourthCard.setOnClickListener(new PickerClickListener(this, 3));
        // A new touch listener replaces the previous one on each call. Its final zoom limits are
        // 0.3x and 3x of the fit scale, e.g. 0.15 to 1.5 when realScale is 0.5.
        touchHelper = new ZoomTouchListener();
        touchHelper.lockTranslation = false;
        touchHelper.maxScale = 3.0f;
        touchHelper.minScale = 0.3f;
        imageView.setOnTouchListener(touchHelper);
        touchHelper.maxScale = 3.0f * realScale;
        touchHelper.minScale = realScale * 0.3f;
    }
    
    public final void rotateImage(float dAngle) {

        if (rotating) return;

        // The pivot is the view's centre in its own unscaled pixel size, halved with an integer
        // shift.
        final float pivotX = imageView.getWidth() >> 1;
        final float pivotY = imageView.getHeight() >> 1;
        ZoomTouchListener.setPivot(touchHelper.pivot, pivotX, pivotY);

        // rotationBy adds dAngle to the current rotation, so repeated calls accumulate.
        imageView.animate()
                .rotationBy(dAngle)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ImageRotateListener(this, 1))
                .start();
    }

    /**
     * Catching Throwable also covers errors such as running out of memory on very large bitmaps.
     * In that case the listener, which must be a PickerListener for the cast to succeed, is called
     * with true, a null bitmap and a 1.0 scale.
     */
    public void setImage(Bitmap bitmap) {
        try {
            displayBitmap(bitmap);
        }
        catch (Throwable t) {
            Toast.makeText(getContext(), "Oops... This image is too big for me!", Toast.LENGTH_LONG).show();
            t.printStackTrace();
            if (imagePutListener != null) ((PickerListener) imagePutListener).onImagePicked(true, null, 1.0f, null);
        }
    }

    public void setOnImagePutListener(ImagePutListener listener) {
        this.imagePutListener = listener;
    }
}

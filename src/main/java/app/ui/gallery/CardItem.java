/*
 * Binds one image-search result to a card: it sizes the card to the thumbnail's aspect ratio,
 * loads a downscaled thumbnail with Glide and wires click and long-click handlers. The
 * ConstraintSet passed in is used as scratch space, since each bind clones the layout into it,
 * edits the image ratio and applies it back. The static shimmer drawable is built once and used as
 * the image background by every card, including ImageGridItem, while the picture loads.
 */
package app.ui.gallery;

import com.gallalor.sheetofpaper.R;
import app.adapter.ChangeListener;
import app.adapter.ItemHolder;
import app.adapter.SelectableItem;
import app.imagesearch.Image;
import app.imagesearch.ImageSelectionCallback;
import app.imagesearch.Resolution;
import app.sheet.ClickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;
import com.google.android.material.card.MaterialCardView;

public final class CardItem extends SelectableItem {

    /**
     * Search result whose thumbnail resolution supplies the size and URL used in bindView; it is
     * also passed to the long-click callback.
     */
    public final Image data;
    public final ChangeListener clickHandler;
    /**
     * May be shared between cards, because each bind overwrites it with clone() before editing, so
     * no state carries over between binds.
     */
    public final ConstraintSet constraints;
    /**
     * One shimmer placeholder shared across all cards, initialised in the static block below.
     */
    public static final ShimmerDrawable cardBackground;

    public CardItem(ConstraintSet constraints, Image data, ImageSelectionCallback clickHandler) {
        super(R.layout.selection_card_v4);
        this.data = data;
        this.clickHandler = clickHandler;
        this.constraints = constraints;
    }

    /**
     * Selection gives this card no visual change, so the callback is empty.
     */
    @Override
    public void onSelectionChanged(boolean newSelectionState) {
    }

    @Override
    public void bindView(View v, ItemHolder holder, Context context) {
        final AppCompatImageView img = v.findViewById(R.id.image_card_v4);
        final MaterialCardView card = v.findViewById(R.id.cardContent);
        final ConstraintLayout layoutInner = v.findViewById(R.id.layout_inner_v4);

        // Get resolution from nested structure
        Resolution resolution = data.resolutions.thumbnail;

        // Width, height and the loaded URL all come from the thumbnail resolution.
        int width = resolution.width;
        int height = resolution.height;

        // ConstraintLayout ratio string such as "400:300", which lets the layout derive the image
        // height from its width.
        String ratio = width + ":" + height;

        ConstraintSet constraints = this.constraints;
        ConstraintLayout inner = layoutInner;
        // Clone first so the edit starts from the layout's current constraints instead of whatever
        // an earlier bind left in the shared set.
        constraints.clone(inner);
        AppCompatImageView imgView = img;
        constraints.getConstraint(imgView.getId()).layout.dimensionRatio = ratio;
        constraints.applyTo(inner);
        // Clears any constraint set stored on the layout so the parameters just applied are the
        // ones used by the requested layout pass.
        inner.setConstraintSet(null);
        inner.requestLayout();

        // Scales the thumbnail to about 200×200 pixels in area while keeping its aspect ratio. For
        // 400×300: 120000 pixels, factor = sqrt(40000/120000) ≈ 0.577, giving an override of
        // 230×173.
        final var pixels = width * height;
        final var desiredPixels = 200 * 200;
        final var factor = (float) Math.sqrt((float) desiredPixels / pixels);

        int resizeWidth = (int) (width * factor);
        int resizeHeight = (int) (height * factor);

        RequestManager glide = Glide.with(context);

        String imgUrl = resolution.url;
        glide.getClass();

        RequestBuilder<Drawable> request = glide.asDrawable();
        request = request.load(imgUrl);
        request = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request = request.dontAnimate();
        request = request.override(resizeWidth, resizeHeight);
        // The CenterCrop set on the next line is applied after dontTransform, so the loaded image
        // ends up centre-cropped to the override size.
        RequestBuilder<Drawable> finalRequest = request.dontTransform();

        DownsampleStrategy downsample = DownsampleStrategy.DEFAULT;
        RequestBuilder<Drawable> cropped = finalRequest.downsample(downsample).transform(new CenterCrop());
        cropped.into(imgView);

        MaterialCardView cardContent = card;

        // Kind 3 selects the ClickAction branch used for these cards, with the holder passed so
        // the action can read the row position.
        ClickAction clickAction = new ClickAction(this, 3, holder);
        cardContent.setOnClickListener(clickAction);

        // Kind 1 reaches the non-zero branch of ItemLongClickListener, which reports the holder's
        // adapter position and this card's data.
        ItemLongClickListener longClickAction = new ItemLongClickListener(this, 1, holder);
        cardContent.setOnLongClickListener(longClickAction);

        imgView.setBackground(cardBackground);
    }

    static {
        // A highlight of -1 has every ARGB bit set, so it is opaque white sweeping over the light
        // grey base.
        final Shimmer.ColorHighlightBuilder shimmer = new Shimmer.ColorHighlightBuilder();
        shimmer.setHighlightColor(-1);
        shimmer.setBaseColor(Color.parseColor("#eeeeee"));
        cardBackground = new ShimmerDrawable();
        cardBackground.setShimmer(shimmer.build());
    }
}

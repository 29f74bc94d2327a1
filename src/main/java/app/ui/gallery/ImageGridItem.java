/*
 * Shows one image entry in a grid cell through view binding. The cell is sized to the entry's
 * aspect ratio, a thumbnail of roughly 200×200 pixels is loaded with Glide, and click and
 * long-click handlers are attached. Items count as the same row when their URLs match. The
 * ConstraintSet is used as scratch space, and each bind clones the layout into it before changing
 * the ratio.
 */
package app.ui.gallery;

import app.adapter.ChangeListener;
import app.imagesearch.ImageSelectionCallback;
import app.sheet.ClickAction;
import app.ui.binding.ImageCardBinding;
import androidx.viewbinding.ViewBinding;
import entry.ImageEntry;
import kotlin.jvm.internal.Intrinsics;
import selection.SelectableItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageGridItem extends SelectableItem {
    public final ConstraintSet constraints;
    public final ImageEntry data;
    public final ChangeListener clickHandler;

    public ImageGridItem(ConstraintSet constraints, ImageEntry data, ImageSelectionCallback clickHandler) {
        // The entry is handed to the base class as the item's key, and bind later receives it back
        // as key.
        super(ImageCardBinding.class, data);
        this.constraints = constraints;
        this.data = data;
        this.clickHandler = clickHandler;
    }

    @Override
    public boolean sameKeyAs(SelectableItem otherItem) {
        // Two items are the same row only if both are ImageGridItems with equal URLs; areEqual
        // also treats two null URLs as equal.
        if (!(otherItem instanceof ImageGridItem)) {
            return false;
        }
        return Intrinsics.areEqual(data.url, ((ImageGridItem) otherItem).data.url);
    }

    @Override
    public void bind(ViewBinding b, Object key, int index, boolean selected) {
        ImageCardBinding binding = (ImageCardBinding) b;
        ImageEntry d = (ImageEntry) key;
        Intrinsics.checkNotNullParameter(d, "d");

        int width = d.width;
        int height = d.height;
        ConstraintSet cst = constraints;
        String ratio = width + ":" + height;
        ConstraintLayout layout = binding.layoutInner;
        // Clones the current layout so the shared set holds no leftovers from another cell's bind.
        cst.clone(layout);
        AppCompatImageView img = binding.imageCard;
        cst.getConstraint(img.getId()).layout.dimensionRatio = ratio;
        cst.applyTo(layout);
        layout.setConstraintSet(null);
        layout.requestLayout();

        // Keeps the aspect ratio while targeting 40000 pixels. For 800×600, the factor is
        // sqrt(40000/480000) ≈ 0.289, which gives 230×173.
        float factor = (float) Math.sqrt(40000.0F / (width * height));
        int resizeWidthInt = (int) (width * factor);
        int newHeightInt = (int) (height * factor);

        // Binding is only valid while the item is attached, because Glide needs a context.
        Context ctx = getContext();
        if (ctx == null) {
            throw new IllegalArgumentException("Item not attached to a context");
        }
        RequestManager glide = Glide.with(ctx);

        String url = d.url;
        glide.getClass();

        RequestBuilder<Drawable> req = glide.asDrawable();
        req = req.load(url);

        req = req.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        req = req.dontAnimate();

        // Set the custom dimensions
        req = req.override(resizeWidthInt, newHeightInt);
        // Unlike CardItem, no crop is applied, so the image is loaded at the override size as is.
        req.dontTransform().into(img);

        View cardContent = binding.cardContent;
        // Kind 2 is the ClickAction branch used for grid entries, and it receives the entry itself
        // rather than a holder.
        ClickAction clickAction = new ClickAction(this, 2, d);
        cardContent.setOnClickListener(clickAction);

        // Kind 0 reaches the ImageGridItem branch, which reports action 2 with position 0 and this
        // entry.
        ItemLongClickListener longClickListener = new ItemLongClickListener(this, 0, d);
        cardContent.setOnLongClickListener(longClickListener);

        img.setBackground(CardItem.cardBackground);
    }

    @Override
    public int hashCode() {
        // Combines the three fields with a multiplier of 31: ((constraints × 31 + data) × 31) +
        // clickHandler.
        return clickHandler.hashCode() + (data.hashCode() + (constraints.hashCode() * 31)) * 31;
    }
}

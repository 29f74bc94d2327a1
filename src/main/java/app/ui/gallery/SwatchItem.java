/*
 * Binds one colour swatch to a list row: the icon is tinted with the colour, and a selection
 * overlay is shown or hidden as selection changes. Transparent colours get a hover image with
 * padding instead of the check mark. Click and long-click handlers are attached only when a
 * listener is given, and the long-press handler acts only for non-transparent colours.
 */
package app.ui.gallery;

import app.R;
import app.adapter.ChangeListener;
import app.adapter.ItemHolder;
import app.adapter.SelectableItem;
import app.stroke.BaseStroke;
import app.util.DensityUtil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Colour swatch row. color holds a colour value that is passed to setColorFilter, not a drawable
 * id.
 */
public final class SwatchItem extends SelectableItem {
    /**
     * Selection overlay view, stored by bindView so onSelectionChanged can toggle it; it is null
     * until the first bind.
     */
    public ImageView imageView;
    public final ChangeListener clickListener;
    public final int color;

    public SwatchItem(int color, final ChangeListener clickListener) {
        super(R.layout.list_item_select_v2);
        this.clickListener = clickListener;
        this.color = color;
    }

    @Override
    public void onSelectionChanged(boolean newSelectionState) {
        // Changes before the first bind are ignored because no overlay exists yet.
        if (imageView != null) {
            imageView.setVisibility(newSelectionState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindView(View v, ItemHolder holder, Context context) {
        // Decides both the icon image and the padding below.
        boolean isTransparent = BaseStroke.isTransparent(color);
        final ImageView icon = v.findViewById(R.id.icon);
        imageView = v.findViewById(R.id.selected_overlay);

        if (isTransparent) {
            icon.setImageResource(R.drawable.image_hover);
        } else {
            icon.setImageResource(R.drawable.baseline_check);
        }

        // Only the transparent icon is inset by 10 dp; opaque swatches fill the view.
        int padding = isTransparent ? DensityUtil.dpToPx(context, 10) : 0;
        icon.setPadding(padding, padding, padding, padding);
        // color is used here as an ARGB colour.
        icon.setColorFilter(color);

        if (clickListener != null) {
            icon.setOnClickListener(new SwatchClickListener(this, holder));
        }

        if (clickListener != null) {
            // isTransparent is passed as enabled, and SelectionLongClickListener acts only when it
            // is false.
            icon.setOnLongClickListener(new SelectionLongClickListener(this, isTransparent, holder));
        }
    }
}

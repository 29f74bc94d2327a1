/*
 * Binds a tool button to a list row: it shows the icon resource tinted with the primary colour and
 * 10 dp padding, and starts each bind with the selection overlay hidden. onSelectionChanged later
 * shows or hides that overlay. A click handler is attached only when a listener is given.
 */
package app.ui.gallery;

import app.R;
import app.adapter.ChangeListener;
import app.adapter.ItemHolder;
import app.adapter.SelectableItem;
import app.dialog.ActionClickListener;
import app.util.DensityUtil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public final class ToolItem extends SelectableItem {
    /**
     * Selection overlay view, stored at bind time; onSelectionChanged does nothing until it is
     * set.
     */
    public ImageView imageView;
    public final boolean shake;
    public final ChangeListener clickListener;
    public final int iconRes;
    /**
     * Stored with the icon and listener for the row's actions.
     */
    public final int action;

    public ToolItem(int iconRes, boolean shake, int action, final ChangeListener clickListener) {
        super(R.layout.list_item_select_v2);
        this.iconRes = iconRes;
        this.action = action;
        this.shake = shake;
        this.clickListener = clickListener;
    }

    @Override
    public void onSelectionChanged(boolean newSelectionState) {
        if (imageView != null) {
            imageView.setVisibility(newSelectionState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindView(View v, ItemHolder holder, Context context) {
        final ImageView icon = v.findViewById(R.id.icon);
        imageView = v.findViewById(R.id.selected_overlay);

        icon.setImageResource(iconRes);
        // Each bind resets the overlay to hidden, whatever the item's selection state is.
        imageView.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setColorFilter(context.getColor(R.color.primary));

        int paddingInPx = DensityUtil.dpToPx(context, 10);
        icon.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

        if (clickListener != null) {
            // Kind 2 selects the ActionClickListener branch, which also receives the icon view and
            // the holder.
            icon.setOnClickListener(new ActionClickListener(this, holder, icon, 2));
        }
    }
}

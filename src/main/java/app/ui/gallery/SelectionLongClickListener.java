/*
 * Sends action 2 with the row position, the swatch and its colour to the swatch's listener, then
 * deselects the swatch. SwatchItem passes its transparency flag as enabled, so only
 * non-transparent swatches react.
 */
package app.ui.gallery;

import app.adapter.ItemHolder;

import android.view.View;

/**
 * Long-press handler for SwatchItem icons. It acts only when enabled is false.
 */
public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final SwatchItem owner;
    public final boolean enabled;
    public final ItemHolder holder;

    public SelectionLongClickListener(SwatchItem owner, boolean enabled, ItemHolder holder) {
        this.owner = owner;
        this.enabled = enabled;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.getClass();
        if (!enabled) {
            // The adapter position is -1 while the row has no current position, for example during
            // a layout update, so the position recorded at bind time is used instead.
            int actualPosition = holder.getAdapterPosition() == -1
                    ? holder.boundPosition
                    : holder.getAdapterPosition();

            owner.clickListener.onItemAction(
                    2,
                    actualPosition,
                    owner,
                    owner.color
            );
            owner.setSelected(false);
        }
        // Returning false leaves the long press unconsumed, in every case.
        return false;
    }
}

package app.ui.gallery;

import app.adapter.ItemHolder;

import android.view.View;

/**
 * Long-press handler for ActionItem icons. It acts only when enabled is false.
 */
public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final ActionItem owner;
    public final boolean enabled;
    public final ItemHolder item;

    public SelectionLongClickListener(ActionItem owner, boolean enabled, ItemHolder item) {
        this.owner = owner;
        this.enabled = enabled;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.getClass();
        if (!enabled) {
            // A position of -1 falls back to the holder's boundPosition.
            int actualPosition = item.getAdapterPosition() == -1
                    ? item.boundPosition
                    : item.getAdapterPosition();

            owner.clickListener.onItemAction(
                    2,
                    actualPosition,
                    owner,
                    owner.color
            );
            owner.setSelected(false);
        }
        // Returns false, so the press is not consumed and releasing it can still deliver a normal
        // click.
        return false;
    }
}

package app.ui.gallery;

import android.view.View;

import app.adapter.ItemHolder;

/** Click on a colour swatch (was ClickAction kind 1): the swatch's colour goes to its listener, action 1. */
public final class SwatchClickListener implements View.OnClickListener {
    public final SwatchItem owner;
    public final ItemHolder holder;

    public SwatchClickListener(SwatchItem owner, ItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A holder that is no longer in the adapter reports -1, so the last bound position is used.
        int position = holder.getAdapterPosition() == -1 ? holder.boundPosition : holder.getAdapterPosition();
        owner.clickListener.onItemAction(1, position, owner, owner.color);
        owner.setSelected(true);
    }
}

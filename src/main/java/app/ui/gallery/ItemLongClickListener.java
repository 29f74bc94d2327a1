/*
 * Handles long presses for both kinds of gallery card, chosen by kind. Kind 0 treats the target as
 * an ImageGridItem and reports its entry with position 0. Any other kind treats the target as a
 * CardItem and reports the holder's adapter position. Both send action 2 to the item's click
 * handler and consume the event.
 */
package app.ui.gallery;

import app.adapter.ItemHolder;
import app.imagesearch.Image;
import entry.ImageEntry;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    /**
     * The ImageGridItem or CardItem that owns the handler.
     */
    public final Object target;
    /**
     * An ImageEntry for kind 0, or an ItemHolder for other kinds.
     */
    public final Object argument;

    public ItemLongClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                ImageGridItem owner = (ImageGridItem)target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                ImageEntry entry = (ImageEntry) argument;
                Intrinsics.checkNotNullParameter(entry, "$d");
                owner.clickHandler.onItemAction(2, 0, null, entry);
                return true;
            default:
                CardItem owner1 = (CardItem)target;
                owner1.getClass();
                // The position is read when the press happens, not when the view was bound, so it
                // follows later moves of the row.
                int position = ((ItemHolder)argument).getAdapterPosition();
                Image data = owner1.data;
                owner1.clickHandler.onItemAction(2, position, owner1, data);
                return true;
        }
    }
}

/*
 * Routes a tap to one of three targets by kind. Kind 2 reports an ImageGridItem's entry to its
 * clickHandler. Kind 3 reports a CardItem's image to its clickHandler, together with the holder's
 * adapter position. Any other kind runs a search on an ImageSearchAdapter with the text of the
 * binding's edit field. target and argument are untyped and cast per kind, so a kind paired with
 * objects of other types throws ClassCastException on click.
 */
package app.sheet;

import android.view.View;

import app.adapter.ItemHolder;
import app.ui.gallery.CardItem;
import app.ui.gallery.ImageGridItem;
import entry.ImageEntry;
import app.imagesearch.Image;
import app.imagesearch.ImageSearchAdapter;
import app.ui.binding.SearchBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object target;

    public ClickAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                ImageGridItem gridItem = (ImageGridItem) this.target;
                Intrinsics.checkNotNullParameter(gridItem, "this$0");
                ImageEntry info = (ImageEntry) this.argument;
                Intrinsics.checkNotNullParameter(info, "$d");
                // Action code 1 is sent with position 0 and no item object, so only the entry
                // identifies what was tapped.
                gridItem.clickHandler.onItemAction(1, 0, null, info);
                return;
            case 3:
                CardItem cardItem = (CardItem) this.target;
                cardItem.getClass();
                ItemHolder info2 = (ItemHolder) this.argument;
                // The position is read at click time, so it reflects any moves in the list since
                // the holder was bound.
                int imagePosition = info2.getAdapterPosition();
                Image image = cardItem.data;
                cardItem.clickHandler.onItemAction(1, imagePosition, cardItem, image);
                return;
            default:
                ImageSearchAdapter imageSearchAdapter = (ImageSearchAdapter) this.target;
                Intrinsics.checkNotNullParameter(imageSearchAdapter, "this$0");
                SearchBinding searchBinding = (SearchBinding) this.argument;
                Intrinsics.checkNotNullParameter(searchBinding, "$b");
                // The text is passed as the field's current contents at click time, together with
                // the binding itself.
                imageSearchAdapter.performSearch(searchBinding, searchBinding.editText.getText());
                return;
        }
    }
}

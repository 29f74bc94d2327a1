package selection;

import java.util.List;

/**
 * A SelectionGroup set on an XRecyclerView from a page (the image explorer's gallery).
 */
public final class ItemListAdapter extends SelectionGroup {
    public ItemListAdapter(List<SelectableItem> items) {
        super(items);
    }
}

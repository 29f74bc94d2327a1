package selection;

import java.util.ArrayList;
import java.util.List;

/**
 * The list a SelectionGroup shows; a submitted list replaces it and the group redraws.
 */
public final class ItemDispatcher {
    public final SelectionGroup group;
    public final List<SelectableItem> items = new ArrayList<>();

    public ItemDispatcher(SelectionGroup group) {
        this.group = group;
    }

    public void submit(List<SelectableItem> list, Runnable onCommitted) {
        items.clear();
        items.addAll(list);
        group.notifyDataSetChanged();
        if (onCommitted != null) onCommitted.run();
    }
}

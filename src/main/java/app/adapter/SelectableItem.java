/*
 * Base for list entries that bind their own view and react to selection changes. setSelected sets
 * the flag. Once the item has a toggleTask from binding, it also keeps the owning adapter's
 * lruOrder of stable ids, oldest selection first. In selectionMode 2 a new selection is refused
 * once lruOrder is full. In other modes the id moves to the end and the oldest entries are
 * deselected until the count fits maxSelected.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.AbstractList;
import java.util.ArrayList;

public abstract class SelectableItem {
    public final int itemType;
    public final int stableId;
    public ItemHolder holder;
    public ToggleTask toggleTask;
    public boolean selected = false;

    public abstract void bindView(View holder, ItemHolder h, Context c);
    public abstract void onSelectionChanged(boolean z);

    public SelectableItem(int itemType) {
        this.itemType = itemType;
        // Taken from hashCode at construction; it is the key stored in lruOrder.
        this.stableId = hashCode();
    }

    public final void setSelected(boolean newSelected) {
        if (selected == newSelected) return;
        boolean lastValue = selected;
        selected = newSelected;
        // An item never bound has no toggleTask, so only its flag changes and lruOrder is
        // untouched.
        if (toggleTask != null) {
            SelectableAdapter adapter = (SelectableAdapter) toggleTask.owner;
            ArrayList<Integer> lruOrder = adapter.lruOrder;
            AbstractList items = adapter.items;
            ItemHolder taskHolder = (ItemHolder) toggleTask.target;
            int position = toggleTask.position;
            if (newSelected) {
                // Marks this item and not its holder's current item, which may be another.
                SelectableItem item = this;
                // Example: maxSelected 1 and lruOrder [a]; 1+1 > 1, so the nested call turns the
                // flag back off and fires onSelectionChanged(false).
                if (adapter.selectionMode == 2 && lruOrder.size() + 1 > adapter.maxSelected) {
                    item.setSelected(false);
                } else {
                    item.selected = true;
                    int id = item.stableId;
                    // The int is boxed, so indexOf compares Integer values; the id moves to the
                    // end if already present.
                    int index = lruOrder.indexOf(id);
                    if (index >= 0) lruOrder.remove(index);
                    lruOrder.add(Integer.valueOf(id));
                    // Deselect the oldest selections while over the limit.
                    while (lruOrder.size() > adapter.maxSelected) {
                        int oldestId = lruOrder.get(0);
                        int i = 0;
                        while (true) {
                            NotifyingList list = adapter.items;
                            if (i >= list.size()) {
                                i = -1;
                                break;
                            }
                            if (((SelectableItem) list.get(i)).stableId == oldestId) break;
                            i++;
                        }
                        // The flag is cleared directly, so the dropped item gets no
                        // onSelectionChanged call; an id no longer in the list is just removed.
                        if (i >= 0) ((SelectableItem) items.get(i)).selected = false;
                        lruOrder.remove(0);
                    }
                }
            } else {
                int index = lruOrder.indexOf(stableId);
                if (index >= 0) lruOrder.remove(index);
            }
        }
        // The outer call fires only if the flag ends up different from its starting value.
        if (lastValue != selected) onSelectionChanged(selected);
    }
}

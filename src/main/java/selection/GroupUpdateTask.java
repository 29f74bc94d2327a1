package selection;

import com.google.android.gms.internal.ads.GroupMembership;

import java.util.ArrayList;

import app.compat.CompatUtils;
import operations.GroupOperation;
import app.ui.gallery.GalleryTask;

/**
 * A common set of tasks that can be used to update the group
 */
public final class GroupUpdateTask implements Runnable {

    public final SelectionGroup group;
    public final int kind;
    public final GroupOperation selection;

    public GroupUpdateTask(SelectionGroup group, GroupOperation selection, int kind) {
        this.kind = kind;
        this.group = group;
        this.selection = selection;
    }

    /**
     * Replaces the entire array of items with the new selection
     *
     * @param group     The group to replace
     * @param selection The selection to replace the items with
     * @return The copy of the new items
     */
    private static ArrayList<SelectableItem> replaceAll(SelectionGroup group, GroupOperation selection) {
        // Copy of the new items
        var items = new ArrayList<>(selection.items);
        // The selected items are collected again from the new items
        group.selectedItems.clear();
        // Assign the group, position and membership to all items and update the selected items list
        int i = 0, count = 0;
        // Positions follow the order of the new list, starting at 0.
        for (var item : items) {
            int k = i++;
            // Every item gets a fresh membership tied to this group.
            var membership = new GroupMembership(21, group, item, false);
            // Update the items with proper parent, position and membership
            item.group = group;
            item.position = k;
            item.membership = membership;
            // Mark the item as attached
            CompatUtils.runOnUiThreadAndWait(
                    new ItemTask(item, 3)
            );
            // Add item to selected list if it is selected
            if (item.selected) {
                // The count includes items that were already selected in the new list.
                count++;
                group.addSelected(item);
            }
        }
        // Check if we have reached the minimum amount of items to be selected
        if (count >= group.spec.minSelectedItems)
            return items;
        // Select unselected items until the minimum is reached
        for (var item : items) {
            // The first unselected items in list order fill up to the minimum. With min 3 and only
            // item 2 selected, items 0 and 1 get selected. A list shorter than the minimum ends
            // below it without error.
            if (count >= group.spec.minSelectedItems) break;
            if (item.selected) continue;
            item.setSelected(true);
            count++;
        }
        return items;
    }

    @Override
    public void run() {
        // Kind 0 replaces the items and submits them. Any other kind runs the GalleryTask on the UI
        // thread and waits.
        switch (kind) {
            case 0 -> {
                // Replace all of the previous items
                var list = replaceAll(group, selection);
                // Task to run once the new list has been handed over
                var callback = new GroupUpdateTask(group, selection, 1);
                // The kind 1 callback is handed over with the list and runs the UI update.
                group.dispatcher.submit(list, callback);
            }
            default -> CompatUtils.runOnUiThreadAndWait(new GalleryTask(group, selection));
        }
    }
}

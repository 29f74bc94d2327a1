package selection;

import android.view.ViewGroup;

import java.util.function.Consumer;

import app.compat.CompatUtils;

/**
 * Handles the removal of items from their previous groups
 */
public record ItemRemover(SelectionGroup group) implements Consumer<SelectableItem> {

    @Override
    public void accept(SelectableItem item) {
        // The remover's group is used because item.group is cleared just below.
        var group = this.group;
        // Clear the group, position, membership now and the holder below
        item.group = null;
        // A position of -1 makes ItemTask kind 2 skip the rebind.
        item.position = -1;
        item.membership = null;
        // Mark the item as detached
        CompatUtils.runOnUiThreadAndWait(
                new ItemTask(item, 4)
        );
        var view = item.holder != null ? item.holder.itemView : null;
        item.holder = null;
        if (view != null) {
            // Remove the view from its parent
            var parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Remove the item from the selected items
        group.selectedItems.remove(item);
    }
}

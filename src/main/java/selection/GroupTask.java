package selection;

import java.util.ArrayList;

import operations.GroupOperation;

/**
 * Runnable tasks for group related operations, chosen by kind
 */
public record GroupTask(SelectionGroup group, int kind) implements Runnable {

    /**
     * Removes the selection from all items in the group
     */
    private static void removeSelection(SelectionGroup group) {
        // Copy the selected items since deselecting may modify the collection
        var array = new ArrayList<>(group.selectedItems);
        // Iterate over all items and deselect them
        for (var item : array) item.setSelected(false);
    }

    @Override
    public void run() {
        // Kind 0 clears the selection. Any other kind rebuilds the group from the dispatcher's
        // item classes.
        switch (kind) {
            case 0 -> removeSelection(group);
            default -> new GroupOperation(group, group.dispatcher.items).commit();
        }
    }
}

package selection;

import java.util.HashSet;
import java.util.function.Predicate;

import operations.GroupOperation;

/**
 * Filters the items in the group that are selected
 */
public record SelectedItemFilter(GroupOperation selection) implements Predicate<SelectableItem> {
    @Override
    public boolean test(SelectableItem item) {
        // This test adds every selected item it sees to selectedSet, so filtering also collects
        // the selection.
        var selection = this.selection;
        // Check if it is selected and add it to the selection
        if (!item.selected) return false;
        // Add the item to the selected set and return the item to the stream
        selection.selectedSet.add(item);
        // Unselected items are dropped without being recorded.
        return true;
    }
}

package operations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import selection.GroupUpdateTask;
import selection.SelectableItem;
import selection.SelectionGroup;

/**
 * An edit of a group's list: callers change items (a copy), record new items in added and
 * dropped ones in selectedSet, then commit.
 */
public final class GroupOperation {
    public final SelectionGroup group;
    public final ArrayList<SelectableItem> items;
    public final HashSet<SelectableItem> selectedSet = new HashSet<>();
    public final HashSet<SelectableItem> added = new HashSet<>();

    public GroupOperation(SelectionGroup group, List<SelectableItem> items) {
        this.group = group;
        this.items = new ArrayList<>(items);
    }

    public void commit() {
        new GroupUpdateTask(group, this, 0).run();
    }
}

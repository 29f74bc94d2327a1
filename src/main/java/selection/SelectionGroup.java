/*
 * Holds the list an XRecyclerView shows, through its ItemDispatcher, together with the set of
 * selected items. Positions in dispatcher.items drive view types, holder creation and binding. A
 * binding class gets its view type once in items, and onCreateViewHolder turns that type back into
 * the class through itemClasses and inflates the view reflectively. Binding links item and holder
 * both ways.
 */
package selection;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The items of an XRecyclerView and which of them are selected. Each binding class gets its own
 * view type; a holder's view is inflated through the binding's static inflate method.
 */
public class SelectionGroup extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Insertion order is kept, and an item is held at most once.
     */
    public final Set<SelectableItem> selectedItems = new LinkedHashSet<>();
    /** Binding class to view type, and back. */
    public final Map<Class<? extends ViewBinding>, Integer> items = new HashMap<>();
    /**
     * onCreateViewHolder reads the class for a view type from here, so every type that
     * getItemViewType returns needs an entry.
     */
    public final Map<Integer, Class<? extends ViewBinding>> itemClasses = new HashMap<>();
    public final ItemDispatcher dispatcher = new ItemDispatcher(this);
    public SelectionSpec spec = SelectionSpec.UNLIMITED;
    public SelectionListener selectionListener;
    public RecyclerView recyclerView;

    public SelectionGroup(List<SelectableItem> initialItems) {
        if (initialItems != null) dispatcher.items.addAll(initialItems);
    }

    public void addSelected(SelectableItem item) {
        selectedItems.add(item);
    }

    /**
     * Adds the item to the selection unless spec's maximum is reached; returns whether it was.
     */
    public boolean select(SelectableItem item) {
        // Checked before the limit, so choosing an item that is already selected succeeds even
        // when the selection is full: with a maximum of 2 and two chosen, either of those returns
        // true and a third returns false.
        if (selectedItems.contains(item)) return true;
        if (selectedItems.size() >= spec.maxSelectedItems) return false;
        selectedItems.add(item);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        SelectableItem item = dispatcher.items.get(position);
        return items.computeIfAbsent(item.itemClass, new ItemPositionMapper(this, item));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Object binding = itemClasses.get(viewType)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemHolder((ViewBinding) binding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SelectableItem item = dispatcher.items.get(position);
        // The old item's link is cleared only if it still points here; an item already bound to
        // another holder keeps that holder.
        if (holder.item != null && holder.item.holder == holder) holder.item.holder = null;
        holder.item = item;
        item.holder = holder;
        item.position = position;
        new ItemTask(item, 0).run();
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        if (holder.item != null && holder.item.holder == holder) holder.item.holder = null;
        holder.item = null;
    }

    @Override
    public int getItemCount() {
        return dispatcher.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}

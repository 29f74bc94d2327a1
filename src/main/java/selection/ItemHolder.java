package selection;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The default view holder for every {@link SelectionGroup} & {@link SelectableItem}
 */
public final class ItemHolder extends RecyclerView.ViewHolder {

    /**
     * The binding of the view
     */
    public final ViewBinding binding;

    /**
     * Not set by the constructor, so it stays null until an item is assigned.
     */
    public SelectableItem item;

    /**
     * Creates a new holder with the given binding
     *
     * @param binding The binding of the view
     */
    @SuppressWarnings("ConstantConditions")
    public ItemHolder(ViewBinding binding) {
        // The binding must not be null, and its root view becomes the holder's item view.
        super(binding.getRoot());
        this.binding = binding;
        // Stores this holder as a tag on its view
        binding.getRoot().setTag(2131296930, this);
    }

}

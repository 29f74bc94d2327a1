package selection;

import K0.a_2;
import holders.HolderBase;

/**
 * The default view holder for every {@link SelectionGroup} & {@link SelectableItem}
 */
public final class ItemHolder extends HolderBase {

    /**
     * The binding of the view
     */
    public final a_2 binding;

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
    public ItemHolder(a_2 binding) {
        // The binding must not be null, and its root view becomes the holder's item view.
        super(binding.b());
        this.binding = binding;
        // Stores this holder as a tag on its view
        binding.b().setTag(2131296930, this);
    }

}

package selection;

import java.util.function.Function;

import androidx.viewbinding.ViewBinding;

/**
 * Records the binding class of the item under the next position of the group and returns that position
 */
public record ItemPositionMapper(SelectionGroup group,
                                 SelectableItem item) implements Function<Class<? extends ViewBinding>, Integer> {

    @Override
    public Integer apply(Class<? extends ViewBinding> aClass) {
        // The position is the current item count, e.g. 4 items give position 4, and that index
        // must still be free.
        int position = group.items.size();
        group.itemClasses.put(position, item.itemClass);
        return position;
    }
}

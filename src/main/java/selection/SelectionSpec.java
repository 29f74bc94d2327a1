package selection;

import java.util.Objects;

public final class SelectionSpec {

    /**
     * Has no upper bound and requires no selection, so any group size passes.
     */
    public static final SelectionSpec UNLIMITED = new SelectionSpec(Integer.MAX_VALUE, 0);
    public final int maxSelectedItems;
    public final int minSelectedItems;
    /**
     * This constructor always sets 1, and equals still compares it.
     */
    public final int version;

    /**
     * Creates a new selection spec with the given maximum and minimum selected items
     *
     * @param maxSelectedItems The maximum number of items that can be selected at once (Inclusive)
     * @param minSelectedItems The minimum number of items that must be selected at all times (Inclusive)
     */
    public SelectionSpec(int maxSelectedItems, int minSelectedItems) {
        // Check if the values are negative before assigning them
        if (maxSelectedItems < 0 || minSelectedItems < 0)
            throw new IllegalArgumentException("maxSelectedItems and minSelectedItems must be greater or equal to 0");

        // Check if the minimum selected items are greater than the maximum
        if (minSelectedItems > maxSelectedItems)
            throw new IllegalArgumentException("minSelectedItems must be less or equal to maxSelectedItems");

        // Valid range is 0 <= min <= max. For example (5, 2) passes, while (2, 5) and (-1, 0)
        // throw.
        this.maxSelectedItems = maxSelectedItems;
        this.minSelectedItems = minSelectedItems;
        this.version = 1;
    }

    /**
     * Specs with equal bounds are equal, e.g. two separate new SelectionSpec(3, 1).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SelectionSpec that = (SelectionSpec) obj;
        return maxSelectedItems == that.maxSelectedItems && minSelectedItems == that.minSelectedItems && version == that.version;
    }

    /**
     * Built from the same fields as equals, so equal specs find each other in hash sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(maxSelectedItems, minSelectedItems, version);
    }
}

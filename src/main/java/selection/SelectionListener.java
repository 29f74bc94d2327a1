package selection;

/**
 * Interface used to listen to selection changes
 */
public interface SelectionListener {

    /**
     * Called when the selection changes
     *
     * @param selected The number of selected items
     * @param total    The total number of items in the group
     * @param item     The item the change refers to
     */
    void onSelectionChanged(int selected, int total, SelectableItem item);
}

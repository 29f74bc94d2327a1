package app.adapter;

public interface ChangeListener {
    /**
     * Receives the action code and position, the affected item and a payload.
     */
    void onItemAction(int action, int position, SelectableItem item, Object payload);
}

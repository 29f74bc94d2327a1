package app.adapter;

public interface ChangeListener {
    /**
     * Receives the range start and count, the affected item and a payload.
     */
    void onRangeChanged(int startPos, int itemCount, SelectableItem item, Object payload);
}

package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties an item's later selection changes to the adapter, holder and position of its last bind.
 */
public final class ToggleTask {
    public final SelectableAdapter owner;
    public final int position;
    public final RecyclerView.ViewHolder target;

    public ToggleTask(SelectableAdapter owner, int position, RecyclerView.ViewHolder target) {
        this.owner = owner;
        this.position = position;
        this.target = target;
    }
}

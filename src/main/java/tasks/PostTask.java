package tasks;

import selection.SelectableItem;

/**
 * Reports an item's shown selection change to its group's listener, with the event code.
 */
public final class PostTask implements Runnable {
    public final int event;
    public final int kind;
    public final SelectableItem item;

    public PostTask(int event, int kind, SelectableItem item) {
        this.event = event;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void run() {
        if (item.group != null && item.group.selectionListener != null)
            item.group.selectionListener.onSelectionChanged(event, item.position, item);
    }
}

package selection;

import android.view.View;

import app.ads.view.ActionListener;
import app.compat.CompatUtils;
import tasks.PostTask;

/**
 * Runnable tasks for item related operations, chosen by kind
 */
public record ItemTask(SelectableItem item, int kind) implements Runnable {

    /**
     * Sets up the listeners of the bound view and binds the item
     */
    private static void bind(SelectableItem item) {
        // Without a holder there is nothing to bind. getBinding throws ClassCastException if the
        // holder's binding is not of the item's class.
        var binding = item.getBinding();
        if (binding == null) return;
        View itemView = binding.getRoot();
        // Click listener for the item view
        itemView.setOnClickListener(new ActionListener(item, 10));
        // A long click selects the item
        itemView.setOnLongClickListener(new ItemLongClickListener(item));
        // Bind the item to the holder
        item.bind(binding, item.key, item.position, item.selected);
    }

    /**
     * Unbinds the item from its current binding
     */
    private static void unbind(SelectableItem item) {
        var binding = item.getBinding();
        if (binding == null) return;
        // Call the unbind method of the item with the current binding as argument
        item.unbind(binding, item.key, item.position, item.selected);
        // The follow-up task is queued on the main thread, so it runs after this unbind returns.
        CompatUtils.postToMainThread(new PostTask(5, 4, item));
    }

    /**
     * Sets the item as detached
     */
    private static void detach(SelectableItem item) {
        // Clearing pending marks the item as no longer attached to a group.
        item.pending = false;
    }

    /**
     * Sets the item as attached
     */
    private static void attach(SelectableItem item) {
        if(!item.pending)
            item.pending = true;
    }

    @Override
    public void run() {
        // Kinds: 0 binds, 1 unbinds, 2 rebinds if still placed, 3 attaches, and any other value
        // detaches.
        switch (kind) {
            case 0 -> bind(item);
            case 1 -> unbind(item);
            // The rebind blocks the calling thread until the UI thread has run kind 0.
            case 2 -> {
                // Rebind only when the item has a holder and a position
                if (item.holder != null && item.position != -1)
                    CompatUtils.runOnUiThreadAndWait(new ItemTask(item, 0));
            }
            case 3 -> attach(item);
            default -> detach(item);
        }
    }
}

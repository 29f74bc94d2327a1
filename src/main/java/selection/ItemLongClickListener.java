package selection;

import android.view.View;

/**
 * Listens for long clicks on the item view and selects the item
 */
public record ItemLongClickListener(SelectableItem holder) implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        holder.setSelected(true);
        // Returning true consumes the long click, so the click listener does not fire after it.
        return true;
    }
}

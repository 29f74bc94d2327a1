package selection;

import android.content.Context;

import com.google.android.gms.internal.ads.GroupMembership;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import androidx.viewbinding.ViewBinding;
import app.compat.CompatUtils;
import app.ui.gallery.DeferredAction;

/**
 * An item of a {@link SelectionGroup} that can be selected or unselected
 */
public abstract class SelectableItem {

    /**
     * Binding class this item works with
     */
    public final Class<? extends ViewBinding> itemClass;
    /**
     * Key passed to every bind and unbind call, also compared by {@link #sameKeyAs(SelectableItem)}
     */
    public final Object key;
    /**
     * Helper object created for this item while it belongs to a group
     */
    public GroupMembership membership;
    /**
     * Holder currently bound to this item
     */
    public ItemHolder holder;
    /**
     * Selection state of the item, and whether the item is attached to a group
     */
    public boolean selected = false, pending = false;
    /**
     * Position of the item inside its current group
     */
    public int position = -1;
    /**
     * Set together with position and membership when a group replaces its items, and cleared by
     * ItemRemover.
     */
    public SelectionGroup group;

    /**
     * Creates a new binder that works with all items of the given class receiving an optional key that can be used to identify this item binder
     *
     * @param aClass The class of the binding to work with
     * @param key    The generic purpose key for every bind & unbind operation, can be used to identify this item binder or carry extra data
     */
    public SelectableItem(Class<? extends ViewBinding> aClass, Object key) {
        this.itemClass = aClass;
        this.key = key;
    }

    /**
     * Returns the context of the bound item view or null if not bound
     */
    public final Context getContext() {
        // Returns null until a holder with a view is bound, so callers must handle a null context.
        if (holder == null || holder.itemView == null) return null;
        return holder.itemView.getContext();
    }

    public abstract void bind(ViewBinding binding, Object tag, int position, boolean isSelected);

    public void unbind(ViewBinding binding, Object tag, int position, boolean isSelected) {
    }

    /**
     * Returns the binding of the current holder, or null if there is no holder
     */
    public final ViewBinding getBinding() {
        // The holder is read once, so the null check and the later use see the same holder.
        var local = holder;
        if (local == null) return null;
        var current = local.binding;
        var type = itemClass;
        // A binding of another class, or a null binding, throws instead of returning null.
        if (!type.isInstance(current))
            throw new ClassCastException("Binding object is not an instance of " + type.getName());
        return type.cast(current);
    }

    /**
     * Two null keys count as the same key. A null binder throws NullPointerException.
     */
    public boolean sameKeyAs(SelectableItem binder) {
        return Objects.equals(this.key, binder.key);
    }

    /**
     * Sets the selection state of this item, the change itself runs on the UI thread
     *
     * @param selected true if the item is selected, false otherwise
     */
    public final synchronized void setSelected(boolean selected) {
        // When the state already matches, no task is scheduled.
        if (this.selected == selected)
            return;
        // The latch goes to the task. The caller also blocks in runOnUiThreadAndWait, and
        // synchronized serializes calls on one item.
        CountDownLatch latch = new CountDownLatch(1);
        CompatUtils.runOnUiThreadAndWait(
                new DeferredAction(this, selected, latch)
        );
    }

}

package selection;

import androidx.viewbinding.ViewBinding;

/**
 * Binder that binds the view with the item
 */
public abstract class BaseItemBinder extends SelectableItem {

    /**
     * Every BaseItemBinder shares this key, so sameKeyAs is true between any two of them.
     */
    public static final Object emptyTag = new Object();

    /**
     * The binding class decides which holders getBinding accepts for this item.
     */
    public BaseItemBinder(Class<? extends ViewBinding> aClass) {
        super(aClass, emptyTag);
    }

    /**
     * Called when this object needs to bind its data to the given binding
     *
     * @param binding    The binding to bind
     * @param isSelected Whether the item is selected or not
     */
    public abstract void onBind(ViewBinding binding, boolean isSelected);

    /**
     * Called when this object is unbound from the given binding
     *
     * @param binding    The binding that was used to bind this item
     * @param isSelected Whether the item is selected or not
     */
    public void onUnbind(ViewBinding binding, boolean isSelected) {

    }

    /**
     * Forwards the bind call to {@link #onBind(ViewBinding, boolean)}
     *
     * @param binding    The binding to bind
     * @param tag        The object that was passed to the constructor of this object
     * @param position   The position of this item in the {@link SelectionGroup}
     * @param isSelected Whether the item is selected or not
     */
    @Override
    public final void bind(ViewBinding binding, Object tag, int position, boolean isSelected) {
        // Tag and position are dropped, so subclasses only see the binding and the selection
        // state.
        onBind(binding, isSelected);
    }

    /**
     * Forwards the unbind call to {@link #onUnbind(ViewBinding, boolean)}
     *
     * @param binding    The binding that was used to bind this item
     * @param tag        The object that was passed to the constructor of this object
     * @param position   The position of this item in the {@link SelectionGroup}
     * @param isSelected Whether the item is selected or not
     */
    @Override
    public final void unbind(ViewBinding binding, Object tag, int position, boolean isSelected) {
        // This method is final, so subclasses override onUnbind instead. ItemTask kind 1 reaches
        // here with the item's key, position and selection.
        onUnbind(binding, isSelected);
    }
}

package selection;

import androidx.viewbinding.ViewBinding;

/**
 * Basic implementation binder that does nothing on bind & selection
 */

@SuppressWarnings("unused")
public final class DefaultItemBinder extends BaseItemBinder {

    public DefaultItemBinder(Class<? extends ViewBinding> aClass) {
        super(aClass);
    }

    /**
     * Leaves the binding untouched. Unbinding falls back to the empty onUnbind inherited from
     * BaseItemBinder.
     */
    @Override
    public void onBind(ViewBinding binding, boolean isSelected) {
    }
}

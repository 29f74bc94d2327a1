package selection;

import K0.a_2;

/**
 * Basic implementation binder that does nothing on bind & selection
 */

@SuppressWarnings("unused")
public final class DefaultItemBinder extends BaseItemBinder {

    public DefaultItemBinder(Class<? extends a_2> aClass) {
        super(aClass);
    }

    /**
     * Leaves the binding untouched. Unbinding falls back to the empty onUnbind inherited from
     * BaseItemBinder.
     */
    @Override
    public void onBind(a_2 binding, boolean isSelected) {
    }
}

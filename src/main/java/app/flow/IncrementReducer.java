package app.flow;

import z5.p_2;

public final class IncrementReducer extends A5.i implements p_2 {
    public static final IncrementReducer INSTANCE = new IncrementReducer(2);

    /**
     * Ignores the element and adds one, so a fold counts elements; 4 becomes 5.
     */
    @Override // z5.p_2
    public final Object g(Object count, Object element) {
        int intValue = ((Number) count).intValue();
        return Integer.valueOf(intValue + 1);
    }

    public IncrementReducer(int arity) {
        super(arity);
    }
}

/*
 * Folding step that ignores the element and returns the accumulator plus one, so a fold counts
 * elements; for example, 2 becomes 3.
 */
package app.flow;

import kotlin.jvm.functions.Function2;

public final class IncrementReducer extends kotlin.jvm.internal.Lambda implements Function2 {
    public static final IncrementReducer INSTANCE = new IncrementReducer(2);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object count, Object element) {
        int intValue = ((Number) count).intValue();
        return Integer.valueOf(intValue + 1);
    }

    public IncrementReducer(int arity) {
        super(arity);
    }
}

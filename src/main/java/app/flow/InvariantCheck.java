package app.flow;

import I5.U_2;
import I5.d0_2;
import I5.u_2;

import N5.t_2;

import z5.p_2;

public final class InvariantCheck extends A5.i implements p_2 {

    public InvariantCheck(CheckedCollector owner) {
        super(2);
        this.owner = owner;
    }

    public final CheckedCollector owner;

    /**
     * Folds the collector's context elements, counting those matching the owner's context; a plain
     * mismatch makes the result Integer.MIN_VALUE.
     */
    @Override // z5.p_2
    public final Object g(Object acc, Object element) {
        int count = ((Number) acc).intValue();
        q5.g_2 it = (q5.g_2) element;
        q5.h key = it.getKey();
        q5.g_2 expected = owner.context.j(key);
        if (key == u_2.u) {
            U_2 expectedJob = (U_2) expected;
            U_2 actualJob = (U_2) it;
            // Walk up through scope coroutines until the expected job or a non-scope job is reached.
            while (true) {
                if (actualJob == null) {
                    break;
                }
                if (actualJob == expectedJob || !(actualJob instanceof t_2)) {
                    break;
                }
                d0_2 jobSupport = (d0_2) actualJob;
                // A missing parent handle ends the walk as if no parent existed.
                I5.i parentHandle = (I5.i) d0_2.u_3.get(jobSupport);
                actualJob = parentHandle != null ? parentHandle.getParent() : null;
            }
            // Throws when an emission's job does not lead back to the expected job.
            if (actualJob != expectedJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + actualJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // With no expected job the count stays unchanged.
            if (expectedJob != null) {
                return Integer.valueOf(count + 1);
            }
        } else {
            // Other keys must map to the identical instance.
            return Integer.valueOf(expected == it ? count + 1 : Integer.MIN_VALUE);
        }
        return Integer.valueOf(count);
    }
}

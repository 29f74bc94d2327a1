/*
 * Fold step that checks each element of an emitting coroutine context against the owner
 * collector's collectContext and counts matches. An ordinary element adds one when the collect
 * context holds the same instance under its key. Otherwise it returns Integer.MIN_VALUE, which
 * pulls the total far below any real count. For the Job element it climbs from the emitting job
 * through ScopeCoroutine parents. It throws IllegalStateException unless that climb arrives at the
 * expected job.
 */
package app.flow;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.ChildHandle;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.jvm.functions.Function2;

public final class InvariantCheck extends kotlin.jvm.internal.Lambda implements Function2 {

    public InvariantCheck(kotlinx.coroutines.flow.internal.SafeCollector owner) {
        super(2);
        this.owner = owner;
    }

    public final kotlinx.coroutines.flow.internal.SafeCollector owner;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object acc, Object element) {
        int count = ((Number) acc).intValue();
        kotlin.coroutines.CoroutineContext.Element it = (kotlin.coroutines.CoroutineContext.Element) element;
        kotlin.coroutines.CoroutineContext.Key key = it.getKey();
        kotlin.coroutines.CoroutineContext.Element expected = owner.collectContext.get(key);
        if (key == Job.Key) {
            Job expectedJob = (Job) expected;
            Job actualJob = (Job) it;
            // Walk up through scope coroutines until the expected job or a non-scope job is reached.
            while (true) {
                if (actualJob == null) {
                    break;
                }
                if (actualJob == expectedJob || !(actualJob instanceof ScopeCoroutine)) {
                    break;
                }
                JobSupport jobSupport = (JobSupport) actualJob;
                ChildHandle parentHandle = jobSupport.getParentHandle$kotlinx_coroutines_core();
                // The parent handle's parent becomes the next job; a missing handle yields null
                // and ends the walk.
                actualJob = parentHandle != null ? parentHandle.getParent() : null;
            }
            if (actualJob != expectedJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + actualJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // When no job is expected and the walk ended at null, the count is returned unchanged.
            if (expectedJob != null) {
                return Integer.valueOf(count + 1);
            }
        } else {
            // Example: with count 3, a matching instance gives 4, and a different or missing one
            // gives Integer.MIN_VALUE.
            return Integer.valueOf(expected == it ? count + 1 : Integer.MIN_VALUE);
        }
        return Integer.valueOf(count);
    }
}

/*
 * A SynchronizationGuard critical section that asks a WorkScheduler to schedule the stored
 * TransportContext again, with the attempt count raised by one.
 */
package app.sheet.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

public final class RetryAttemptTask implements CriticalSection {
    public final int attempt;
    public final Object request;
    public final Object owner;

    /**
     * Parameter order differs from field order: the scheduler becomes owner and the transport
     * context becomes request.
     */
    public RetryAttemptTask(Object scheduler, int attempt, Object transportContext) {
        this.owner = scheduler;
        this.request = transportContext;
        this.attempt = attempt;
    }

    /**
     * Queues the same sheet again one attempt later. owner must be a WorkScheduler or the cast
     * throws.
     */
    @Override
    public Object execute() {
        WorkScheduler scheduler = (WorkScheduler) this.owner;
        scheduler.schedule((TransportContext) this.request, this.attempt + 1, false);
        // The section yields no value, so null is returned.
        return null;
    }
}

/*
 * Runs queued work as a Runnable picked by an int kind, with four untyped Object slots that are
 * cast case by case. Kind 1 schedules one datatransport event. It finds the backend named by the
 * event's TransportContext and lets that backend decorate the event. It then stores the event and
 * asks the work scheduler to upload it, and reports the outcome to a TransportScheduleCallback.
 */
package app.ads.selection;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.imagesearch.ImageSearchAdapter;

import android.view.View;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.modules.ImageExplorer;

import java.util.logging.Logger;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Slots are stored unchecked in argument order, with the kind last. A wrong type only fails
     * when run casts it.
     */
    public DispatchTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Kind 1 slots: first is the Dispatcher holding the scheduler state, second the
                // target context, third the callback and fourth the event to send.
                TransportContext ref = (TransportContext) this.second;
                TransportScheduleCallback res = (TransportScheduleCallback) this.third;
                EventInternal payload = (EventInternal) this.fourth;

                Dispatcher dispatcher = (Dispatcher) this.first;
                Logger logger = Dispatcher.logger;

                try {
                    TransportBackend top = dispatcher.registry.get(ref.getBackendName());
                    // An unknown backend name reaches the callback as an IllegalArgumentException,
                    // and nothing is persisted or scheduled.
                    if (top == null) {
                        String warning = "Transport backend '" + ref.getBackendName() + "' is not registered";
                        logger.warning(warning);
                        res.onSchedule(new IllegalArgumentException(warning));
                        return;
                    }

                    EventInternal result = ((TransportBackend) top).decorate(payload);

                    SynchronizationGuard store = dispatcher.taskExecutor;
                    // The persist and the schedule run together inside one critical section of the
                    // guard. The 1 is the attempt number given to this first schedule.
                    SynchronizationGuard.CriticalSection<Object> store2 = () -> {
                        dispatcher.eventStore.persist(ref, result);
                        dispatcher.workScheduler.schedule(ref, 1);
                        return null;
                    };

                    ((SynchronizationGuard) store).runCriticalSection(store2);
                    // Success is reported only after the critical section has returned.
                    res.onSchedule(null);
                } catch (Exception e2) {
                    // Any exception from the lookup, the decoration, the store or the scheduler is
                    // logged by its message and handed to the callback.
                    logger.warning("Error scheduling event " + e2.getMessage());
                    res.onSchedule(e2);
                }
                return;
        }
    }

    /**
     * The state of datatransport's DefaultScheduler that kind 1 (a copy of its schedule lambda)
     * reads; the real fields are private, so the captured scheduler is this holder.
     */
    public static final class Dispatcher {
        /**
         * A logger named after DefaultScheduler, shared by every Dispatcher.
         */
        public static final Logger logger = Logger.getLogger(DefaultScheduler.class.getName());
        public BackendRegistry registry;
        public SynchronizationGuard taskExecutor;
        public EventStore eventStore;
        public WorkScheduler workScheduler;
    }
}

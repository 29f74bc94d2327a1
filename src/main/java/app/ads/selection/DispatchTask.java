package app.ads.selection;

import B2.ResultCallback;


import C2.Backend;

import E1.PendingEvent;

import E2.EventPayload;
import E2.SheetRef;

import F2.BackendHolder;

import J2.Dispatcher;

import L2.EventStore;

import M2.TaskExecutor;



import U1.SearchBinding;

import X1.BaseSheetFragment;

import app.imagesearch.ImageSearchAdapter;

import android.view.View;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.modules.ImageExplorer;

import java.util.logging.Logger;

/**
 * Packs three unrelated jobs into one Runnable. kind picks the branch, and what first to fourth
 * hold depends on kind. Note that kind is the last constructor argument.
 */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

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
            // Kind 1 encodes the payload with the backend registered under ref.backendName and
            // submits it as a PendingEvent. Success completes res with null; every failure
            // completes it with the error.
            case 1:
                SheetRef ref = (SheetRef) this.second;
                ResultCallback res = (ResultCallback) this.third;
                EventPayload payload = (EventPayload) this.fourth;

                Dispatcher dispatcher = (Dispatcher) this.first;
                Logger logger = Dispatcher.logger;

                try {
                    BackendHolder top = dispatcher.registry.find(ref.backendName);
                    // An unregistered backend name is reported through res, not thrown, so callers
                    // handle this case through the same result as every other failure.
                    if (top == null) {
                        String warning = "Transport backend '" + ref.backendName + "' is not registered";
                        logger.warning(warning);
                        res.complete(new IllegalArgumentException(warning));
                        return;
                    }

                    EventPayload result = ((Backend) top).encode(payload);

                    TaskExecutor store = dispatcher.taskExecutor;
                    PendingEvent store2 = new PendingEvent(dispatcher, ref, result, 1);

                    ((EventStore) store).submit(store2);
                    res.complete(null);
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    res.complete(e2);
                }
                return;
        }
    }
}

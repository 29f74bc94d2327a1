/*
 * Checks work against a fixed set of device-condition controllers: charging, battery not low,
 * storage not low, and four network conditions. It also rebuilds what each controller tracks. All
 * three operations take one shared lock, so a query never sees a controller set that is being
 * replaced or reset. isWorkAllowed asks each controller in turn and refuses on the first that
 * constrains the work. replaceWorkItems hands a new set of work to every controller, with their
 * update callbacks detached during the change.
 */
package app.work;

import androidx.work.Logger;

import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.ConstraintController.OnConstraintUpdatedCallback;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import android.content.Context;

import java.util.ArrayList;

public abstract class WorkConstraintsTracker implements OnConstraintUpdatedCallback {

    /**
     * Log tag built with the WorkManager logger prefix, used for the debug line naming the
     * controller that blocks a piece of work.
     */
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final WorkConstraintsCallback callback;
    public final ConstraintController[] controllers;
    /**
     * Monitor shared by isWorkAllowed, replaceWorkItems and reset, so controller state is read and
     * replaced under one lock.
     */
    public final Object lock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Only the application context is passed to the trackers, so they do not keep a
        // shorter-lived context passed in by the caller.
        context = context.getApplicationContext();
        Trackers trackers = new Trackers(context, taskExecutor);
        this.callback = callback;
        // Seven controllers share one Trackers instance, and the four network controllers read the
        // same network state tracker. Array order is the order in which isWorkAllowed checks them.
        controllers = new ConstraintController[]{
                new BatteryChargingController(trackers.getBatteryChargingTracker()),
                new BatteryNotLowController(trackers.getBatteryNotLowTracker()),
                new StorageNotLowController(trackers.getStorageNotLowTracker()),
                new NetworkConnectedController(trackers.getNetworkStateTracker()),
                new NetworkUnmeteredController(trackers.getNetworkStateTracker()),
                new NetworkNotRoamingController(trackers.getNetworkStateTracker()),
                new NetworkMeteredController(trackers.getNetworkStateTracker())
        };
        lock = new Object();
    }

    /**
     * Returns false at the first controller that reports the id constrained, after logging that
     * controller's class name; true only if none do. For example, work blocked by both charging
     * and network is logged as constrained by BatteryChargingController alone.
     */
    public final boolean isWorkAllowed(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(
                            TAG,
                            "Work " + workSpecId + " constrained by "
                                    + controller.getClass().getSimpleName()
                    );
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Callbacks are cleared on every controller before any replace and restored only after all
     * have replaced. This stops a controller from calling back into this tracker while others
     * still hold the old work items.
     */
    public final void replaceWorkItems(Iterable workItems) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                controller.setCallback(null);
            }

            for (ConstraintController controller : controllers) {
                controller.replace(workItems);
            }

            for (ConstraintController controller : controllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets each controller while holding the lock, so no isWorkAllowed or replaceWorkItems call
     * runs in the middle of it.
     */
    public final void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                controller.reset();
            }
        }
    }
}

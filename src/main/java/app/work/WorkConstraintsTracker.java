package app.work;

import logging.Logger;

import controllers.ConstraintController;
import controllers.ConstraintListener;
import controllers.GenericConstraintController;
import controllers.NetworkConditionController;
import controllers.NetworkStateController;

import trackers.BatteryChargingTracker;
import trackers.BatteryLevelTracker;
import trackers.NetworkStateTracker;
import trackers.StorageTracker;
import trackers.Trackers;

import executor.TaskExecutor;

import android.content.Context;

import java.util.ArrayList;

/**
 * Gathers the constraint controllers and acts as their shared listener. A work id is allowed only
 * while no controller that tracks it reports a constraint.
 */
public final class WorkConstraintsTracker implements ConstraintListener {

    public static final String TAG = Logger.createTag("WorkConstraintsTracker");

    public final WorkConstraintsCallback callback;
    public final ConstraintController[] controllers;
    public final Object lock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // Switches to the application context before any tracker is built, so the trackers never
        // hold the caller's own context.
        context = context.getApplicationContext();
        this.callback = callback;
        // isWorkAllowed checks controllers in this order and logs the first one that blocks. Four
        // entries share the same network state tracker.
        controllers = new ConstraintController[]{
                new GenericConstraintController((BatteryChargingTracker) Trackers.getInstance(context, taskExecutor).batteryChargingTracker, 0),
                new GenericConstraintController((BatteryLevelTracker) Trackers.getInstance(context, taskExecutor).batteryLevelTracker, 1),
                new GenericConstraintController((StorageTracker) Trackers.getInstance(context, taskExecutor).storageTracker, 4),
                new GenericConstraintController((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker, 2),
                new GenericConstraintController((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker, 3),
                new NetworkStateController((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker),
                new NetworkConditionController((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker)
        };
        // All three public methods hold this lock, so checks, replacement and reset never
        // interleave.
        lock = new Object();
    }

    /**
     * Returns false at the first controller whose current value is known, constrains, and lists
     * this id. A null value never blocks, and an id no controller lists is always allowed.
     */
    public final boolean isWorkAllowed(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                Object value = controller.currentValue;
                if (value != null && controller.isConstrained(value) && controller.workIds.contains(workSpecId)) {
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
     * Runs three passes: detach every listener, refill every controller, then reattach. No
     * controller has this listener set while the work sets are only partly replaced.
     */
    public final void replaceWorkItems(Iterable workItems) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.listener != null) {
                    controller.listener = null;
                    // The field is cleared before the update, so the controller already has no
                    // listener when it is told.
                    controller.updateListener(null, controller.currentValue);
                }
            }

            for (ConstraintController controller : controllers) {
                controller.replace(workItems);
            }

            for (ConstraintController controller : controllers) {
                if (controller.listener != this) {
                    controller.listener = this;
                    // Reattaching passes the current value, so this listener learns the state that
                    // holds right now.
                    controller.updateListener(this, controller.currentValue);
                }
            }
        }
    }

    /**
     * Only controllers that still hold ids are cleared and removed from their tracker. Empty ones
     * are left untouched, and listener fields are not changed.
     */
    public final void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                ArrayList arrayList = controller.workIds;
                if (!arrayList.isEmpty()) {
                    arrayList.clear();
                    controller.tracker.removeListener(controller);
                }
            }
        }
    }
}

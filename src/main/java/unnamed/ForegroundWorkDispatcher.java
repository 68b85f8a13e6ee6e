/*
 * Reacts to constraint events for work running in the foreground. On a ConstraintsNotMet event it
 * logs, removes the worker for the target's id from the processor and interrupts it with the
 * event's reason; it ignores every other event.
 */
package unnamed;

import java.util.HashMap;

import kotlinx.coroutines.Job;

/**
 * Watches the constraints of work that runs in the foreground service and stops a run whose
 * constraints are no longer met.
 */
public final class ForegroundWorkDispatcher implements EventDelegate {
    public final WorkLauncher helper;
    public final ConstraintsTracker context;
    public final TaskExecutor owner;
    public final Object cacheLock = new Object();
    public final HashMap<WorkSpecId, Player2> workMap = new HashMap<>();
    public final HashMap<WorkSpecId, Job> trackerMap = new HashMap<>();

    public ForegroundWorkDispatcher(WorkLauncher helper) {
        this.helper = helper;
        // The tracker is built over the launcher's context, and owner is the processor's config.
        this.context = new ConstraintsTracker(helper.context);
        this.owner = helper.processor.config;
    }

    @Override
    public final void dispatch(Player2 target, ConstraintFailure event) {
        if (event instanceof ConstraintsNotMet) {
            WorkLogger.get().debug(WorkProcessor.TAG, "Constraints unmet for " + target.id);
            WorkProcessor.interrupt(target.id, helper.processor.removeWorker(target.id), ((ConstraintsNotMet) event).reason);
        }
    }
}

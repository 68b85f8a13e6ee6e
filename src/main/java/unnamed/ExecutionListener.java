package unnamed;

/**
 * Told by the work processor when a run of a work spec ended, and whether it is to be scheduled
 * again.
 */
public interface ExecutionListener {
    void onExecuted(WorkSpecId id, boolean needsReschedule);
}

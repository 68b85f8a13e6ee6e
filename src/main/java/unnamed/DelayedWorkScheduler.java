package unnamed;

/**
 * Starts work that is not due yet once its time comes, through the immediate scheduler.
 */
public final class DelayedWorkScheduler {
    public static final String TAG = WorkLogger.tagWithPrefix("DelayedWorkTracker");
    public final GreedyScheduler scheduler;

    public DelayedWorkScheduler(GreedyScheduler scheduler) {
        this.scheduler = scheduler;
    }
}

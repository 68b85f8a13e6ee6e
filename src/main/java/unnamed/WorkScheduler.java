package unnamed;

/**
 * Starts enqueued work specs when they are due; cancel drops what it still holds for an id.
 */
public interface WorkScheduler {
    void schedule(Player2... workSpecs);

    void cancel(String workSpecId);

    /** True for a scheduler with a limited number of slots (it gets only the eligible specs). */
    boolean canSchedule();
}

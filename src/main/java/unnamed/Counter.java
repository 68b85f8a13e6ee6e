package unnamed;

/** Counts the updates posted and not yet run. */
public final class Counter {
    public int pendingCount;
}

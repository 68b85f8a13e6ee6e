package unnamed;

/** Whether a refresh is scheduled and not yet run. */
public final class PendingFlag {
    public boolean scheduled;
}

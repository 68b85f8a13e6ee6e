package unnamed;

import java.util.concurrent.Executor;

/**
 * One listener of an AbstractFuture, in a list pushed at the head. TOMBSTONE marks a list that
 * has already been run.
 */
public final class FutureNode {
    public static final FutureNode TOMBSTONE = new FutureNode(null, null);
    public final Runnable task;
    public final Executor executor;
    public FutureNode next;

    public FutureNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}

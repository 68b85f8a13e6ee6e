package unnamed;

/**
 * A future that runs its task when run, and takes the task's result.
 */
public final class PendingResult extends AbstractFuture implements Runnable {
    public ResultTask task;

    @Override
    public final void run() {
        ResultTask current = task;
        if (current != null) {
            current.run();
        }
        task = null;
    }
}

/*
 * Scheduled task that, when run after the time passed to DelayedTask2, hands the owning
 * ThreadSafeState to the continuation's E method; toString appends the continuation to the base
 * description.
 */
package unnamed;

public final class DelayedAction extends DelayedTask2 {
    public final ThreadSafeState owner;
    public final CancellableContinuation action;

    public DelayedAction(ThreadSafeState eventLoopBase, long time, CancellableContinuation cancellableContinuation) {
        super(time);
        this.owner = eventLoopBase;
        this.action = cancellableContinuation;
    }

    @Override
    public final void run() {
        this.action.E(this.owner);
    }

    @Override
    public final String toString() {
        return super.toString() + this.action;
    }
}

package unnamed;

/** Moves the value of {@code value} into {@code owner} while the owner is still waiting on this task. */
public final class DeferredCompletion implements Runnable {
    public final PendingFuture owner;
    public final FrameSource value;

    public DeferredCompletion(PendingFuture owner, FrameSource value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // If pending was replaced, the owner no longer waits on this task, and its value must not
        // overwrite the result.
        if (owner.pending != this) {
            return;
        }
        Object v = BaseFuture.resolveValue(value);
        // The swap from this task to the value succeeds for only one completer, and only that one
        // calls complete.
        if (BaseFuture.casHelper.compareAndSetValue(owner, this, v)) {
            BaseFuture.complete(owner);
        }
    }
}

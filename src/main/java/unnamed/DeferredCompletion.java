package unnamed;

/** Moves the value of {@code value} into {@code owner} while the owner is still waiting on this task. */
public final class DeferredCompletion implements Runnable {
    public final AbstractFuture owner;
    public final FrameSource value;

    public DeferredCompletion(AbstractFuture owner, FrameSource value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // If pending was replaced, the owner no longer waits on this task, and its value must not
        // overwrite the result.
        if (owner.value != this) {
            return;
        }
        Object v = AbstractFuture.getFutureValue(value);
        // The swap from this task to the value succeeds for only one completer, and only that one
        // calls complete.
        if (AbstractFuture.ATOMIC_HELPER.casValue(owner, this, v)) {
            AbstractFuture.complete(owner);
        }
    }
}

package unnamed;

/**
 * Node in a linked list of waiting threads. The no-arg constructor registers the current thread
 * through atomicHelper.
 */
public final class ThreadWaiter {
    /**
     * Built without a thread, so it can mark the list without standing for a waiter.
     */
    public static final ThreadWaiter SENTINEL = new ThreadWaiter(0);
    public volatile ThreadWaiter next;

    public volatile Thread thread;

    public ThreadWaiter() {
        AbstractFuture.ATOMIC_HELPER.onThreadEvent(this, Thread.currentThread());
    }

    // Creates a waiter without registering the current thread.
    public ThreadWaiter(int i) {
    }
}

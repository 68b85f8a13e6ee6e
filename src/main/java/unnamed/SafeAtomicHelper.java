/*
 * Compare-and-set for a future's value, listener and waiter fields, done with a lock on the future
 * instead of atomic field updaters. Each CAS method locks the future, compares the current field
 * with expected by reference, and writes update only on a match. The two plain setters write a
 * waiter's fields without any lock.
 */
package unnamed;

public final class SafeAtomicHelper extends MediaParsingUtils {

    @Override
    public final void onThreadEvent(ThreadWaiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final void onItemMoved(ThreadWaiter waiter, ThreadWaiter next) {
        waiter.next = next;
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expected, Object update) {
        synchronized (future) {
            // Identity comparison: an equal but distinct object does not match, and the method
            // returns false without writing.
            if (future.value != expected) {
                return false;
            }
            future.value = update;
        }
        return true;
    }

    @Override
    public final boolean compareNodes(AbstractFuture future, FutureNode expected, FutureNode update) {
        synchronized (future) {
            if (future.listeners != expected) {
                return false;
            }
            future.listeners = update;
        }
        return true;
    }

    @Override
    public final boolean swapItems(AbstractFuture future, ThreadWaiter expected, ThreadWaiter update) {
        synchronized (future) {
            if (future.waiters != expected) {
                return false;
            }
            future.waiters = update;
        }
        return true;
    }

}

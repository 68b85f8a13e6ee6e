/*
 * Performs atomic writes on futures and their waiter and listener nodes through five field
 * updaters supplied by the caller. A waiter's thread and next link are written with ordered
 * lazySet stores. A future's waiter list, listener list and value are changed with compare-and-set
 * loops. Each loop returns true on success and false only once the field is seen holding something
 * other than the expected value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicNodeQueue extends MediaParsingUtils {
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater itemUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;

    /**
     * Argument order fixes the targets: thread, then next, state, head and item, so swapping two
     * arguments would aim a method at the wrong field.
     */
    public AtomicNodeQueue(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.stateUpdater = atomicReferenceFieldUpdater3;
        this.headUpdater = atomicReferenceFieldUpdater4;
        this.itemUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void onItemMoved(ThreadWaiter threadWaiter, ThreadWaiter threadWaiter2) {
        // lazySet is an ordered store without a full volatile fence, so other threads are only
        // guaranteed to see the link after a later synchronising action.
        this.nextUpdater.lazySet(threadWaiter, threadWaiter2);
    }

    @Override
    public final void onThreadEvent(ThreadWaiter threadWaiter, Thread thread) {
        this.threadUpdater.lazySet(threadWaiter, thread);
    }

    @Override
    public final boolean compareNodes(AbstractFuture abstractFuture, FutureNode listNode, FutureNode listNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.headUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, listNode, listNode2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == listNode);
        return false;
    }

    @Override
    public final boolean casValue(AbstractFuture abstractFuture, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.itemUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == obj);
        return false;
    }

    @Override
    public final boolean swapItems(AbstractFuture abstractFuture, ThreadWaiter threadWaiter, ThreadWaiter threadWaiter2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.stateUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, threadWaiter, threadWaiter2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == threadWaiter);
        return false;
    }
}

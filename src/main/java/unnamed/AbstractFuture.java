/*
 * Implements a future that is assigned once and keeps all of its state in the volatile value
 * field, which is updated without locks through ATOMIC_HELPER. get and await re-read value and
 * park on a stack of ThreadWaiter nodes until it holds a final result. set, setException and
 * cancel install that result once and then call complete. complete wakes the waiters, runs
 * afterDone and takes the listener stack, replacing it with a tombstone. It runs listeners in the
 * order they were added, and DeferredCompletion entries pass the result on to futures that follow
 * this one, in a loop rather than by recursion.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;

/**
 * Future completed once through set, setException or cancel. value is null while pending, a
 * DeferredCompletion while it follows another future, then NULL, a value, a FailedResult or a
 * Cancellation. value, listeners and waiters change only through ATOMIC_HELPER.
 */
public abstract class AbstractFuture implements FrameSource {
    /**
     * Chosen once in the static block below; every atomic read-and-update of value, listeners and
     * waiters goes through it.
     */
    public static final MediaParsingUtils ATOMIC_HELPER;
    /** Stands for a null result, since a null value means pending. */
    public static final Object NULL = new Object();

    static {
        MediaParsingUtils helper;
        try {
            // The field names in these strings must match the declarations below exactly, or
            // newUpdater throws and the fallback helper is used.
            helper = new AtomicNodeQueue(
                    AtomicReferenceFieldUpdater.newUpdater(ThreadWaiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(ThreadWaiter.class, ThreadWaiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, ThreadWaiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, FutureNode.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Object.class, "value"));
        } catch (Throwable t) {
            // Field updaters can fail to load on some VMs; the monitor-based helper always works.
            helper = new SafeAtomicHelper();
        }
        ATOMIC_HELPER = helper;
    }

    /**
     * Final unless null or a DeferredCompletion; isDone, await and cancel all test exactly that
     * pair of conditions.
     */
    public volatile Object value;
    /**
     * Listener stack, newest first; it becomes FutureNode.TOMBSTONE once clearListeners has taken
     * it, after which addListener runs new listeners at once.
     */
    public volatile FutureNode listeners;
    /**
     * Stack of parked readers, newest first; it becomes ThreadWaiter.SENTINEL once releaseWaiters
     * has run, which tells await the value is set.
     */
    public volatile ThreadWaiter waiters;

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // An untimed await never returns null, so getDoneValue always receives a final value here.
        return getDoneValue(await(false, 0));
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        // null means the deadline passed first; a timeout of 2 SECONDS gives "Waited 2 seconds for
        // ..." from the lower-cased unit name.
        Object v = await(true, unit.toNanos(timeout));
        if (v == null) {
            throw new TimeoutException("Waited " + timeout + " " + unit.toString().toLowerCase(Locale.ROOT) + " for " + this);
        }
        return getDoneValue(v);
    }

    /** Parks until done and returns the final value, or null once a timed wait runs out. */
    private Object await(boolean timed, long nanos) throws InterruptedException {
        // Checked before reading value, so an interrupted caller fails even when the future is
        // already done.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // An absolute deadline lets each wake-up recompute the time left, so early or spurious
        // unparks just loop again.
        long deadline = timed ? System.nanoTime() + nanos : 0;
        ThreadWaiter node = null;
        while (true) {
            Object v = this.value;
            // A DeferredCompletion still counts as pending, so readers keep waiting on a future
            // that follows another.
            if (v != null && !(v instanceof DeferredCompletion)) {
                if (node != null) {
                    removeWaiter(node);
                }
                return v;
            }
            // Reached either with a non-positive timeout on entry or after parkNanos has used up
            // the time.
            if (timed && nanos <= 0) {
                if (node != null) {
                    removeWaiter(node);
                }
                return null;
            }
            if (node == null) {
                ThreadWaiter head = this.waiters;
                if (head == ThreadWaiter.SENTINEL) {
                    // Waiters were released, so the value is already set.
                    continue;
                }
                node = new ThreadWaiter();
                // If the swap fails, another thread changed waiters, so the node is dropped and
                // the loop rereads value before trying again.
                ATOMIC_HELPER.onItemMoved(node, head);
                if (!ATOMIC_HELPER.swapItems(this, head, node)) {
                    node = null;
                    continue;
                }
            }
            if (timed) {
                // Park may return early; the loop rechecks value and the remaining nanos on every
                // pass.
                LockSupport.parkNanos(this, nanos);
                nanos = deadline - System.nanoTime();
            } else {
                LockSupport.park(this);
            }
            // Unlinks this waiter before throwing so it does not stay on the stack after the
            // thread has left.
            if (Thread.interrupted()) {
                removeWaiter(node);
                throw new InterruptedException();
            }
        }
    }

    /**
     * Clears node's thread, then unlinks every waiter without a thread: at the head through the
     * helper, since new waiters are pushed there; further on by plain links, which only ever skip
     * nodes that are already dead.
     */
    private void removeWaiter(ThreadWaiter node) {
        // Clearing thread first marks the node dead, so concurrent removals and releaseWaiters
        // skip it too.
        node.thread = null;
        while (true) {
            ThreadWaiter head = this.waiters;
            if (head == ThreadWaiter.SENTINEL) {
                return;
            }
            // A dead head is popped through the helper and the loop restarts, because concurrent
            // pushes may change the head.
            if (head != null && head.thread == null) {
                ATOMIC_HELPER.swapItems(this, head, head.next);
                continue;
            }
            // Each live node is relinked past a run of dead successors, e.g. live→dead→dead→X
            // becomes live→X.
            for (ThreadWaiter live = head; live != null; live = live.next) {
                ThreadWaiter next = live.next;
                while (next != null && next.thread == null) {
                    next = next.next;
                }
                live.next = next;
            }
            return;
        }
    }

    private static Object getDoneValue(Object v) throws ExecutionException {
        // The stored cause is attached to a new CancellationException, so the trace shows the
        // caller of get.
        if (v instanceof Cancellation) {
            CancellationException e = new CancellationException("Task was cancelled.");
            e.initCause(((Cancellation) v).cause);
            throw e;
        }
        if (v instanceof FailedResult) {
            throw new ExecutionException(((FailedResult) v).cause);
        }
        // NULL is mapped back so that set(null) reads back as null.
        return v == NULL ? null : v;
    }

    @Override
    public final boolean isDone() {
        Object v = this.value;
        return v != null && !(v instanceof DeferredCompletion);
    }

    @Override
    public boolean isCancelled() {
        return this.value instanceof Cancellation;
    }

    /**
     * Cancels this future and, when it follows another future through setFuture, that one too.
     */
    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // A final value cannot be cancelled; only a pending or following future goes on.
        Object v = this.value;
        if (v != null && !(v instanceof DeferredCompletion)) {
            return false;
        }
        Cancellation cancellation = new Cancellation(mayInterruptIfRunning, new CancellationException("Future.cancel() was called."));
        AbstractFuture future = this;
        boolean cancelled = false;
        while (true) {
            // The swap expects v, the value last read; if another thread replaced it, the value is
            // reread below.
            if (ATOMIC_HELPER.casValue(future, v, cancellation)) {
                cancelled = true;
                complete(future);
                // A cancelled follower passes the cancellation on: an AbstractFuture continues the
                // loop, and any other FrameSource is cancelled directly.
                if (v instanceof DeferredCompletion) {
                    FrameSource followed = ((DeferredCompletion) v).value;
                    if (followed instanceof AbstractFuture) {
                        // Walks the chain in a loop instead of recursing.
                        future = (AbstractFuture) followed;
                        v = future.value;
                        // A followed future that is already final ends the chain.
                        if (v == null || v instanceof DeferredCompletion) {
                            continue;
                        }
                    } else {
                        followed.cancel(mayInterruptIfRunning);
                    }
                }
                return cancelled;
            }
            // A value that is still deferred gets another attempt; anything else means the future
            // finished first, and cancelled tells whether an earlier link was cancelled here.
            v = future.value;
            if (!(v instanceof DeferredCompletion)) {
                return cancelled;
            }
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        // getClass acts as a null check, so a null listener or executor throws before anything is
        // added.
        listener.getClass();
        executor.getClass();
        FutureNode oldHead = this.listeners;
        // Once the stack is the tombstone the future has completed, so the listener falls through
        // and runs immediately.
        if (oldHead != FutureNode.TOMBSTONE) {
            FutureNode node = new FutureNode(listener, executor);
            do {
                node.next = oldHead;
                if (ATOMIC_HELPER.compareNodes(this, oldHead, node)) {
                    return;
                }
                oldHead = this.listeners;
            } while (oldHead != FutureNode.TOMBSTONE);
        }
        executeListener(listener, executor);
    }

    public boolean set(Object value) {
        // Only the first completion wins: the swap expects null, so it fails once value holds
        // anything, including a DeferredCompletion.
        if (ATOMIC_HELPER.casValue(this, null, value == null ? NULL : value)) {
            complete(this);
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        // Same single-swap rule as set; the failure is wrapped so that getDoneValue raises
        // ExecutionException.
        if (ATOMIC_HELPER.casValue(this, null, new FailedResult(throwable))) {
            complete(this);
            return true;
        }
        return false;
    }

    /** The failure of a future that failed, without waiting; null otherwise. */
    public final Throwable tryGetFailure() {
        Object v = this.value;
        return v instanceof FailedResult ? ((FailedResult) v).cause : null;
    }

    /** Runs once the future is done, before its listeners. */
    public void afterDone() {
    }

    /** Extra detail for toString while pending. */
    public String pendingToString() {
        Object v = this.value;
        if (v instanceof DeferredCompletion) {
            FrameSource followed = ((DeferredCompletion) v).value;
            // Prints "this future" when the followed future is this one, instead of calling its
            // own toString.
            return "setFuture=[" + (followed == this ? "this future" : String.valueOf(followed)) + "]";
        }
        return null;
    }

    /**
     * The value that a future following future should take: its value, failure or cancellation.
     */
    public static Object getFutureValue(FrameSource future) {
        if (future instanceof AbstractFuture) {
            Object v = ((AbstractFuture) future).value;
            if (v instanceof Cancellation && ((Cancellation) v).interrupt) {
                // Interruption applies only to the future that was cancelled with it.
                v = new Cancellation(false, ((Cancellation) v).cause);
            }
            return v;
        }
        // Read before getDone so that a CancellationException from a future that did not report
        // cancellation is stored as a failure.
        boolean wasCancelled = future.isCancelled();
        try {
            Object v = FutureUtils.getDone(future);
            return v == null ? NULL : v;
        } catch (ExecutionException e) {
            return new FailedResult(e.getCause());
        } catch (CancellationException e) {
            if (!wasCancelled) {
                return new FailedResult(new IllegalArgumentException("get() threw CancellationException, despite reporting isCancelled() == false: " + future, e));
            }
            return new Cancellation(false, e);
        } catch (Throwable t) {
            return new FailedResult(t);
        }
    }

    /**
     * Releases the waiters and runs the listeners of a future that has just been done, then does
     * the same for each future that followed it through setFuture.
     */
    public static void complete(AbstractFuture future) {
        // next carries listeners still to run across passes, so the listeners of each follower are
        // placed ahead of the ones still pending.
        FutureNode next = null;
        outer:
        while (true) {
            future.releaseWaiters();
            future.afterDone();
            next = future.clearListeners(next);
            while (next != null) {
                FutureNode curr = next;
                next = next.next;
                Runnable task = curr.task;
                // Instead of running the entry as a task, complete copies the result into its
                // owner and restarts the outer loop on that owner.
                if (task instanceof DeferredCompletion) {
                    DeferredCompletion deferred = (DeferredCompletion) task;
                    future = deferred.owner;
                    // Acts only if the owner still follows this entry; an owner that was cancelled
                    // or completed meanwhile is skipped.
                    if (future.value == deferred) {
                        Object valueToSet = getFutureValue(deferred.value);
                        if (ATOMIC_HELPER.casValue(future, deferred, valueToSet)) {
                            continue outer;
                        }
                    }
                } else {
                    executeListener(task, curr.executor);
                }
            }
            return;
        }
    }

    private void releaseWaiters() {
        ThreadWaiter head;
        // Replacing waiters with SENTINEL makes later await calls see the future as done instead
        // of pushing new nodes.
        do {
            head = this.waiters;
        } while (!ATOMIC_HELPER.swapItems(this, head, ThreadWaiter.SENTINEL));
        for (ThreadWaiter w = head; w != null; w = w.next) {
            Thread thread = w.thread;
            if (thread != null) {
                // Clearing thread before unpark marks the node dead for removeWaiter.
                w.thread = null;
                LockSupport.unpark(thread);
            }
        }
    }

    /** Takes the listener list, marks it run, and returns it in insertion order ahead of onto. */
    private FutureNode clearListeners(FutureNode onto) {
        FutureNode head;
        do {
            head = this.listeners;
        } while (!ATOMIC_HELPER.compareNodes(this, head, FutureNode.TOMBSTONE));
        // Reversing the newest-first stack onto onto gives insertion order, e.g. stack C→B→A with
        // onto X becomes A→B→C→X.
        FutureNode reversed = onto;
        while (head != null) {
            FutureNode node = head;
            head = head.next;
            node.next = reversed;
            reversed = node;
        }
        return reversed;
    }

    private static void executeListener(Runnable runnable, Executor executor) {
        try {
            executor.execute(runnable);
        } catch (RuntimeException e) {
            // A failing listener must not keep the others from running.
            java.util.logging.Logger.getLogger(AbstractFuture.class.getName()).log(Level.SEVERE,
                    "RuntimeException while executing runnable " + runnable + " with executor " + executor, e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("[status=");
        if (isCancelled()) {
            builder.append("CANCELLED");
        } else if (isDone()) {
            addDoneString(builder);
        } else {
            String pending;
            try {
                // A throwing pendingToString is reported in the text instead of breaking toString.
                pending = pendingToString();
            } catch (RuntimeException e) {
                pending = "Exception thrown from implementation: " + e.getClass();
            }
            if (pending != null && !pending.isEmpty()) {
                builder.append("PENDING, info=[").append(pending).append("]");
            } else if (isDone()) {
                addDoneString(builder);
            } else {
                builder.append("PENDING");
            }
        }
        return builder.append("]").toString();
    }

    private void addDoneString(StringBuilder builder) {
        try {
            Object v = FutureUtils.getDone(this);
            // Prints "this future" for a future whose result is itself.
            builder.append("SUCCESS, result=[").append(v == this ? "this future" : String.valueOf(v)).append("]");
        } catch (ExecutionException e) {
            builder.append("FAILURE, cause=[").append(e.getCause()).append("]");
        } catch (CancellationException e) {
            builder.append("CANCELLED");
        } catch (RuntimeException e) {
            builder.append("UNKNOWN, cause=[").append(e.getClass()).append(" thrown from get()]");
        }
    }
}

/*
 * Base for event loops that keep a packed user count and a lazily made task queue. When the count
 * falls to zero or below after a lower-half user has registered, shutdown runs.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public abstract class EventLoop extends BaseEventLoop {
    public static final int m;
    // The low 32 bits and the high 32 bits count two different kinds of users.
    public long j;
    public boolean k;
    public ArrayDeque l;

    static {
        m = 0;
    }

    public final void J(boolean upper) {
        // With one user of each kind, j is 4294967297; J(true) leaves 1 and J(false) then leaves
        // 0, which calls shutdown because M(false) set k.
        this.j -= upper ? 4294967296L : 1L;
        if (this.j <= 0 && this.k) {
            shutdown();
        }
    }

    public final void K(t00 task) {
        ArrayDeque queue = this.l;
        if (queue == null) {
            queue = new ArrayDeque();
            this.l = queue;
        }
        queue.addLast(task);
    }

    public abstract Thread L();

    public final void M(boolean upper) {
        this.j = (upper ? 4294967296L : 1L) + this.j;
        if (!upper) {
            this.k = true;
        }
    }

    public abstract long N();

    public final boolean O() {
        ArrayDeque queue = this.l;
        if (queue == null) {
            return false;
        }
        // A missing or empty queue returns false, so callers can loop until false to drain it.
        t00 task = (t00) (queue.isEmpty() ? null : queue.removeFirst());
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    public void P(long delay, DelayedTask2 delayedTask) {
        gv.q.U(delay, delayedTask);
    }

    public abstract void shutdown();
}

/*
 * A delayed task, ordered by nanoTime, that sits in at most one TimeHeap. _heap holds the heap it
 * was given, or the removedTask marker once disposed; a disposed task cannot be scheduled again.
 * tryScheduleIn and dispose both lock the task before the heap.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

/**
 * Worker with timings
 */
public abstract class DelayedTask2 implements Runnable, Comparable, DisposableHandle {
    private volatile Object _heap;
    public long nanoTime;

    /**
     * Starts at -1; dispose uses it to remove the task from its heap.
     */
    public int heapIndex = -1;

    public DelayedTask2(long j) {
        this.nanoTime = j;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object obj = this._heap;
            if (obj == AppUtilsKt.removedTask) {
                return;
            }
            boolean z = obj instanceof TimeHeap;
            TimeHeap timeHeap = null;
            if (z) {
                timeHeap = (TimeHeap) obj;
            }
            if (timeHeap != null) {
                synchronized (timeHeap) {
                    if ((this._heap instanceof NodeHeap ? (NodeHeap) this._heap : null) != null) {
                        timeHeap.b(this.heapIndex);
                    }
                }
            }
            this._heap = AppUtilsKt.removedTask;
        }
    }

    public final int tryScheduleIn(long j, TimeHeap timeHeap, ThreadSafeState threadSafeState) {
        synchronized (this) {
            if (this._heap == AppUtilsKt.removedTask) {
                // Returns 2 when disposed, 1 when flag p of the state is set, and 0 after
                // insertion.
                return 2;
            }
            synchronized (timeHeap) {
                DelayedTask2 task = timeHeap.a != null ? timeHeap.a[0] : null;
                if (ThreadSafeState.p.get(threadSafeState) != 0) {
                    return 1;
                }
                // The heap's floor c only moves forward, to the earlier of the head's time and j.
                // Example: c = 100, head at 150 and j = 120 give c = 120, and a task due at 110 is
                // moved to 120.
                if (task == null) {
                    timeHeap.c = j;
                } else {
                    long j2 = task.nanoTime;
                    // Comparing differences keeps the order correct even if nano times wrap past
                    // Long.MAX_VALUE; compareTo does the same.
                    if (j2 - j < 0) {
                        j = j2;
                    }
                    if (j - timeHeap.c > 0) {
                        timeHeap.c = j;
                    }
                }
                if (this.nanoTime - timeHeap.c < 0) {
                    this.nanoTime = timeHeap.c;
                }
                timeHeap.a(this);
                return 0;
            }
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        DelayedTask2 other = (DelayedTask2) obj;
        long j = this.nanoTime - other.nanoTime;
        if (j > 0) {
            return 1;
        }
        return j < 0 ? -1 : 0;
    }

    public final void setHeap(TimeHeap timeHeap) {
        if (this._heap == AppUtilsKt.removedTask) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        this._heap = timeHeap;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}

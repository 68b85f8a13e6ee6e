package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * One ring of LockFreeQueue. state packs head (bits 0-29), tail (bits 30-59), frozen (bit 60) and
 * closed (bit 61). A full ring is frozen by next, which moves its elements into a ring twice as large.
 */
public final class QueueSegment {
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(QueueSegment.class, "_state$volatile");
    /** What removeFirst returns once this ring is frozen: its elements are in next. */
    public static final Symbol CLOSED = new Symbol("REMOVE_FROZEN", 0);
    private static final long TAIL_MASK = 0xfffffffc0000000L, FROZEN = 1L << 60, CLOSED_BIT = 1L << 61;
    private static final int MAX = 0x3fffffff;

    private volatile long _state$volatile;
    private QueueSegment next;
    public final int capacity;
    public final boolean singleConsumer;
    public final AtomicReferenceArray array;

    public QueueSegment(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.array = new AtomicReferenceArray(capacity);
    }

    /** 0 when added, 1 when this ring is full or frozen (add to next), 2 when closed. */
    public synchronized int addLast(Runnable element) {
        long state = _state$volatile;
        if ((state & CLOSED_BIT) != 0) {
            return 2;
        }
        int head = (int) (state & MAX);
        int tail = (int) ((state & TAIL_MASK) >> 30);
        // One slot stays free, so equal head and tail always mean empty.
        if ((state & FROZEN) != 0 || ((tail + 1) & (capacity - 1)) == (head & (capacity - 1))) {
            return 1;
        }
        array.set(tail & (capacity - 1), element);
        stateUpdater.set(this, (state & ~TAIL_MASK) | ((long) ((tail + 1) & MAX) << 30));
        return 0;
    }

    /** The oldest element, null when empty, CLOSED when frozen. */
    public synchronized Object removeFirst() {
        long state = _state$volatile;
        if ((state & FROZEN) != 0) {
            return CLOSED;
        }
        int head = (int) (state & MAX);
        int tail = (int) ((state & TAIL_MASK) >> 30);
        if ((head & (capacity - 1)) == (tail & (capacity - 1))) {
            return null;
        }
        Object element = array.getAndSet(head & (capacity - 1), null);
        stateUpdater.set(this, (state & ~(long) MAX) | ((head + 1) & MAX));
        return element;
    }

    /** True once closed; false when this ring is frozen, so the queue closes next instead. */
    public synchronized boolean close() {
        long state = _state$volatile;
        if ((state & FROZEN) != 0 && (state & CLOSED_BIT) == 0) {
            return false;
        }
        stateUpdater.set(this, state | CLOSED_BIT);
        return true;
    }

    /** Freezes this ring and gives the larger ring holding its elements, made once. */
    public synchronized QueueSegment next() {
        long state = _state$volatile;
        stateUpdater.set(this, state | FROZEN);
        if (next == null) {
            QueueSegment copy = new QueueSegment(capacity * 2, singleConsumer);
            int head = (int) (state & MAX);
            int tail = (int) ((state & TAIL_MASK) >> 30);
            for (int i = head; (i & (capacity - 1)) != (tail & (capacity - 1)); i++) {
                copy.addLast((Runnable) array.get(i & (capacity - 1)));
            }
            next = copy;
        }
        return next;
    }
}

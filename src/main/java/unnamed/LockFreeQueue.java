/*
 * Queue of Runnable built from a chain of QueueSegment objects, with cur holding the segment
 * currently in use. addLast, removeFirst and close all delegate to that segment. When the segment
 * signals that the operation must move on, the caller swings cur to segment.next() with a
 * compare-and-set and retries the operation there. A lost compare-and-set means another thread has
 * already advanced cur, so the loser rereads cur instead of forcing its own value. size looks only
 * at the current segment's packed head and tail counters.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {

    /**
     * Every read and swap of the current segment goes through this updater, so cur changes only
     * atomically.
     */
    public static final AtomicReferenceFieldUpdater updater;
    private volatile Object _cur$volatile;


    static {
        updater = AtomicReferenceFieldUpdater.newUpdater(
                LockFreeQueue.class, Object.class, "_cur$volatile");
    }

    public LockFreeQueue() {
        Object initial = new QueueSegment(8, false);
        this._cur$volatile = initial;
    }

    public final boolean addLast(Runnable element) {
        while (true) {
            Object cur = updater.get(this);
            QueueSegment curSegment = (QueueSegment)cur;
            // Status 0 means the element was added, 1 means move to the next segment, and 2 ends
            // the call with false. Any other value retries on whatever segment is current.
            int status = curSegment.addLast(element);
            if (status == 0) {
                return true;
            } else if (status == 1) {
                Object next = curSegment.next();

                // If the compare-and-set fails because cur no longer equals the segment read
                // above, the inner loop stops. The outer loop then works on the segment another
                // thread installed.
                while (!updater.compareAndSet(this, cur, next)) {
                    Object value = updater.get(this);
                    if (value != cur) {
                        break;
                    }
                }
                continue;
            } else if (status != 2) {
                continue;
            }

            return false;
        }
    }

    public final void close() {
        while (true) {
            Object cur = updater.get(this);
            QueueSegment curSegment = (QueueSegment)cur;
            // True ends the call. Otherwise cur advances to next() and the loop closes the new
            // current segment in turn.
            if (curSegment.close()) {
                return;
            }

            Object next = curSegment.next();

            while (!updater.compareAndSet(this, cur, next)) {
                Object value = updater.get(this);
                if (value != cur) {
                    break;
                }
            }
        }
    }

    public final int size() {
        QueueSegment segment = (QueueSegment)updater.get(this);
        // Only the current segment is counted, so elements held in later segments do not appear in
        // the result.
        long state = QueueSegment.stateUpdater.get(segment);
        // head in the low 30 bits, tail in the next 30 bits
        int head = (int)(0x3fffffffL & state);
        int tail = (int)((state & 0xfffffffc0000000L) >> 30);
        // Subtraction binds tighter than &, so the difference itself is masked to 30 bits. For
        // example, head 2 and tail 7 give 5, and a negative difference becomes a non-negative
        // value modulo 2^30.
        return tail - head & 0x3fffffff;
    }

    public final Object removeFirst() {
        while (true) {
            Object cur = updater.get(this);
            QueueSegment segment = (QueueSegment)cur;
            Object value = segment.removeFirst();
            // CLOSED is the only result that moves cur on. Anything else the segment returns,
            // including its empty-queue result, goes straight to the caller.
            if (value != QueueSegment.CLOSED) {
                return value;
            }

            Object next = segment.next();

            while (!updater.compareAndSet(this, cur, next)) {
                Object current = updater.get(this);
                if (current != cur) {
                    break;
                }
            }
        }
    }
}

package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;

/** A segment of a lock-free queue of waiters: its id, its predecessor and its cancelled slots. */
public abstract class Segment2 {
    public final long id;
    public volatile Segment2 prev;
    public final int pointers;
    public final AtomicInteger cancelledSlots = new AtomicInteger();

    public Segment2(long id, Segment2 prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }

    public abstract int numberOfSlots();

    public abstract void onSlotCancelled(int index, CoroutineContext context);

    /** Counts one more cancelled slot; true once every slot is cancelled. */
    public final boolean onSlotsChanged() {
        return cancelledSlots.incrementAndGet() == numberOfSlots();
    }
}

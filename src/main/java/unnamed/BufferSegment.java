/*
 * Holds one fixed-size block of a segmented queue, keeping each slot's element and state side by
 * side in a single atomic array. Cancelling a slot rereads its state in a loop and uses
 * compare-and-set to swap a closed or cancelled state for a final marker. It then clears the
 * element and, for first-half slots, reports the slot's global index to the owning queue. After
 * any such swap the segment is asked to try removing itself.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class BufferSegment extends Segment2 {

    public final BufferQueue queue;

    /** Two cells per slot: the element at 2*i, the state at 2*i+1. */
    public final AtomicReferenceArray slots;

    public BufferSegment(long id, BufferSegment segment, BufferQueue queue, int pointers) {
        super(id, segment, pointers);
        this.queue = queue;
        this.slots = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, RunContext context) {
        boolean secondHalf;
        int segmentSize = ChannelConstants.SEGMENT_SIZE;
        // Indices at or above SEGMENT_SIZE name the same slot with a second-half flag: with a
        // segment size of 32, index 37 means slot 5 in the second half.
        if (i >= segmentSize) {
            secondHalf = true;
        } else {
            secondHalf = false;
        }
        if (secondHalf) {
            i -= segmentSize;
        }
        this.slots.get(i * 2);
        // Loops until the state settles: a lost compare-and-set or a resuming state rereads it,
        // and every other branch returns or throws.
        while (true) {
            Object obj = getState(i);
            if ((obj instanceof Closed) || (obj instanceof Cancelled)) {
                // First-half cancellation ends in STATE_INTERRUPTED and notifies the queue, while
                // second-half cancellation ends in STATE_DONE without notifying it; both clear the
                // element and try to remove the segment.
                if (casState(obj, secondHalf ? ChannelConstants.STATE_DONE : ChannelConstants.STATE_INTERRUPTED, i)) {
                    setElement(i, null);
                    finishSlot(i, !secondHalf);
                    if (secondHalf) {
                        PlayerUtils.requireNotNull(this.queue);
                    }
                    return;
                }
            } else if (!(obj == ChannelConstants.STATE_DONE || obj == ChannelConstants.STATE_INTERRUPTED)) {
                // Slots being resumed are spun on until the resumer moves them to another state.
                if (obj == ChannelConstants.STATE_RESUMING_B || obj == ChannelConstants.STATE_RESUMING_A) {
                    continue;
                } else if (!(obj == ChannelConstants.STATE_BUFFERED || obj == ChannelConstants.STATE_EMPTY || obj == ChannelConstants.STATE_POISONED)) {
                    throw new IllegalStateException("unexpected state: " + obj);
                }
                return;
            } else {
                // A slot already marked done or interrupted only needs its element cleared; no
                // queue notification or removal happens here.
                setElement(i, null);
                if (secondHalf) {
                    PlayerUtils.requireNotNull(this.queue);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns true once the swap succeeds, and false only after reading a value other than obj;
     * while the cell still holds obj, the swap is retried.
     */
    public final boolean casState(Object obj, Object obj2, int i) {
        int i2 = (i * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.slots;
            if (atomicReferenceArray.compareAndSet(i2, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceArray.get(i2) == obj);
        return false;
    }

    public final Object getState(int i) {
        return this.slots.get((i * 2) + 1);
    }

    public final void finishSlot(int i, boolean notifyQueue) {
        if (notifyQueue) {
            BufferQueue queue = this.queue;
            PlayerUtils.requireNotNull(queue);
            // The global cell index is computed in long: segment id 3 with a size of 32 and slot 5
            // gives 101. Removal is attempted whether or not the queue was told.
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            queue.onCellCancelled(id * segmentSize + i);
        }
        tryRemove();
    }

    public final void setElement(int i, Object obj) {
        this.slots.set(i * 2, obj);
    }

    /**
     * Writes the state cell directly, without the compare-and-set that casState uses.
     */
    public final void setState(int i, Object obj) {
        this.slots.set((i * 2) + 1, obj);
    }
}

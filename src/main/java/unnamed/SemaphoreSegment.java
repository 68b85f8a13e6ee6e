/*
 * Holds one block of SemaphoreConstants.SEGMENT_SIZE atomic slots within a Segment2 chain.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment2 {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override
    public int numberOfSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public void onSlotCancelled(int index, CoroutineContext cont) {
        // The cancelled slot is overwritten with the TAKEN marker before onSlotsChanged is called.
        this.slots.set(index, SemaphoreConstants.TAKEN);
        onSlotsChanged();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}

package unnamed;

/** A suspended waiter parked in a slot of a segment; told when that slot is cancelled. */
public interface Closed {
    void notifyCancelled(Segment2 segment, int index);
}

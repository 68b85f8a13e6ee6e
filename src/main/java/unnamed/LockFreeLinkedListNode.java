package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node of a circular doubly linked list that threads change with compare-and-set. A node is
 * removed by swapping its next field for a RemovedMarker that keeps the successor (cached in j); f() then
 * unlinks the removed nodes before this one.
 */
public class LockFreeLinkedListNode {
    public static final AtomicReferenceFieldUpdater h = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater i = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "prev");
    public static final AtomicReferenceFieldUpdater j = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode.class, Object.class, "removedRef");

    public volatile Object next = this;
    public volatile Object prev = this;
    public volatile Object removedRef;

    /** Points prev past removed predecessors, linking the live one before them to this node. */
    public final void f() {
        while (true) {
            LockFreeLinkedListNode before = (LockFreeLinkedListNode) prev;
            if (!(before.next instanceof RemovedMarker)) {
                return;
            }
            LockFreeLinkedListNode live = (LockFreeLinkedListNode) before.prev;
            // When the live node is going away too, it is skipped on the next pass.
            if (h.compareAndSet(live, before, this) || live.next == this || live.next instanceof RemovedMarker) {
                i.compareAndSet(this, before, live);
            } else {
                return;
            }
        }
    }
}

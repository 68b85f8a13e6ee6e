package unnamed;

/** Stands in a removed node's next field: the successor that the removal keeps. */
public final class RemovedMarker {
    public final LockFreeLinkedListNode a;

    public RemovedMarker(LockFreeLinkedListNode a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "Removed[" + a + ']';
    }
}

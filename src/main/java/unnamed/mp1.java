package unnamed;

/** Stands in a removed node's next field: the successor that the removal keeps. */
public final class mp1 {
    public final LockFreeLinkedListNode a;

    public mp1(LockFreeLinkedListNode a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "Removed[" + a + ']';
    }
}

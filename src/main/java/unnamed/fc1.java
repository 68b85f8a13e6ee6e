package unnamed;

/** The head of a job's list of completion handlers: an active state that holds its handlers. */
public final class fc1 extends LockFreeLinkedListNode implements tl0 {
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public fc1 d() {
        return this;
    }
}

package unnamed;

/** The head of a job's list of completion handlers: an active state that holds its handlers. */
public final class HandlerNodeList extends LockFreeLinkedListNode implements IncompleteJobState {
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public HandlerNodeList d() {
        return this;
    }
}

package unnamed;

/** The state of a job with no handlers yet; j is the active one. */
public final class EmptyJobState implements IncompleteJobState {
    public static final EmptyJobState j = new EmptyJobState(true);

    public final boolean active;

    public EmptyJobState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean a() {
        return active;
    }

    @Override
    public HandlerNodeList d() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}

package unnamed;

/** A cursor registered with an observer list; pending while it has not yet started. */
public final class ObserverStub {
    public boolean pending;
}

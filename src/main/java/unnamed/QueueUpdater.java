package unnamed;

/** Publishes a session's queue through its compat session stub. */
public final class QueueUpdater {
    public final SessionStub stub;

    public QueueUpdater(SessionStub stub) {
        this.stub = stub;
    }
}

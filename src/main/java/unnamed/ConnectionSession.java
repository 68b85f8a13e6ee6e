package unnamed;

/** A connection's session: the scope its coroutines run in and the manager of its channel. */
public final class ConnectionSession {
    public ContextBoundScope coroutineScope;
    public ConnectionManager connectionManager;
    /** Cleared by stop; the session's work runs while it is set. */
    public volatile boolean running = true;

    public void stop() {
        this.running = false;
    }
}

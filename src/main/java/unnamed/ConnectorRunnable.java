package unnamed;

/**
 * Connects a controller on its own thread; the holder future completes with it.
 */
public final class ConnectorRunnable implements Runnable {
    public final HandlerWrapper holder;
    public final ControllerConnector connector;
    public final int kind;

    public ConnectorRunnable(HandlerWrapper holder, ControllerConnector connector, int kind) {
        this.holder = holder;
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public final void run() {
        connector.connect();
    }
}

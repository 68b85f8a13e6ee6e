package unnamed;

/** The future of a controller that connects: done once the session accepted and the controller is there. */
public final class ConnectionFuture extends AbstractFuture {
    public boolean done;
    public ControllerHandle pending;

    public void complete(ControllerHandle controller) {
        set(controller);
    }
}

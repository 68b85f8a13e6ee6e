package unnamed;

/** A controller's call as the session carries it out: the session, the controller and the call's sequence number. */
public interface SessionTask {
    Object execute(ControllerHost session, ControllerInfo controller, int sequence);
}

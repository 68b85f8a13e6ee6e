package unnamed;

/**
 * Token of a session: what a controller is given to connect to it. Sessions are reached in this
 * process only, so the token holds the session itself.
 */
public final class SessionPolicy {
    public final ControllerHost a;

    public SessionPolicy(ControllerHost session) {
        this.a = session;
    }
}

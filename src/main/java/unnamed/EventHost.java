package unnamed;

/**
 * The session's side toward compat controllers; its work runs on the session's thread.
 */
public final class EventHost {
    public final ControllerHost host;

    public EventHost(ControllerHost host) {
        this.host = host;
    }

    public final void post(Runnable runnable) {
        Util.postOrRun(host.handler, runnable);
    }
}

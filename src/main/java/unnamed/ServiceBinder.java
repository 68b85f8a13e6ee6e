package unnamed;

/**
 * The session's side toward its controllers; their calls run on the session's thread.
 */
public final class ServiceBinder {
    public final ControllerHost host;

    public ServiceBinder(ControllerHost host) {
        this.host = host;
    }

    public final void dispatch(Runnable runnable) {
        Util.postOrRun(host.handler, runnable);
    }
}

package unnamed;

/** A DRM session taken ahead for a format, kept by its manager until released. */
public final class SessionReference {
    public SessionManager manager;
    public ListenerBroadcaster eventDispatcher;
    public Object session;
    public boolean released;
}

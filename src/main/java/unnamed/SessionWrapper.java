package unnamed;

/**
 * Holds one Session; the final field never points elsewhere.
 */
public final class SessionWrapper {
    public final Session session;

    public SessionWrapper(Session session) {
        this.session = session;
    }
}

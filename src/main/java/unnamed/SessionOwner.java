package unnamed;

/** Keeps the last error its work reported. */
public final class SessionOwner {
    public Throwable error;

    public static void reportError(SessionOwner owner, Throwable error) {
        owner.error = error;
    }
}

package unnamed;

/**
 * The Boosty session is over: its token could not be refreshed, so the user has to sign in again.
 */
public final class SessionExpiredException extends RuntimeException {
    public SessionExpiredException(String message) {
        super(message);
    }
}

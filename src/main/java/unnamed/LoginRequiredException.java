package unnamed;

/**
 * Instagram no longer accepts the stored session.
 */
public final class LoginRequiredException extends RuntimeException {
}

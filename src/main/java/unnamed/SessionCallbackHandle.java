package unnamed;

/**
 * Receiver of a compat session's transport controls; a session keeps the one it is given.
 */
public abstract class SessionCallbackHandle {
}

package unnamed;

/**
 * The session callback a session gets when none is set: every event takes its default answer.
 */
public final class DefaultMediaCallback implements MediaCallback {
}

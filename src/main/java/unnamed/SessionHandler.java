package unnamed;

/**
 * Numbers the calls a session sends to one controller.
 */
public final class SessionHandler {
    public int sequence;

    public synchronized int nextSequence() {
        return sequence++;
    }
}

package unnamed;

/**
 * Numbers the calls a session sends to one controller.
 */
public final class SessionHandler {
    public int sequence;
    public boolean released;

    public synchronized int nextSequence() {
        return sequence++;
    }

    /** No call waits on a future here, so release only records that the session let go of it. */
    public synchronized void release() {
        released = true;
    }
}

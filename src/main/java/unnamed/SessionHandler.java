package unnamed;

import java.util.HashMap;

/**
 * Numbers the calls a session sends to one controller.
 */
public final class SessionHandler {
    public int sequence;

    /** The calls waiting for an answer, by sequence number. */
    public final HashMap<Integer, SettableFuture> pending = new HashMap<>();

    public synchronized int nextSequence() {
        return sequence++;
    }

    /** Completes the call seq with the controller's result; an unknown seq is dropped. */
    public synchronized void dispatch(int seq, Bundle3 result) {
        SettableFuture future = pending.remove(seq);
        if (future != null) {
            future.set(result);
        }
    }
}

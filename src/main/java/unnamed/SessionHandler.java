package unnamed;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Numbers the calls a session sends to one controller.
 */
public final class SessionHandler {
    public int sequence;
    public boolean released;

    /** The calls waiting for an answer, by sequence number. */
    public final HashMap<Integer, Consumer<Bundle3>> pending = new HashMap<>();

    public synchronized int nextSequence() {
        return sequence++;
    }

    /** Completes the call seq with the controller's result; an unknown seq is dropped. */
    public synchronized void dispatch(int seq, Bundle3 result) {
        Consumer<Bundle3> waiting = pending.remove(seq);
        if (waiting != null) {
            waiting.accept(result);
        }
    }

    /** Records that the session let go of the controller; calls still waiting get no answer. */
    public synchronized void release() {
        released = true;
        pending.clear();
    }
}

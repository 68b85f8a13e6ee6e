package unnamed;

import java.util.concurrent.Callable;

/**
 * Deferred calls, chosen by kind. Kind 15 repeats a play request of a session on the main thread.
 */
public final class ActionTask2 implements Callable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionTask2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            default:
                return ((ConnectionState) first).requestFrame((ControllerRecord) second);
        }
    }
}

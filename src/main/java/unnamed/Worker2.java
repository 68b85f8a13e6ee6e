package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body (kind 5) that tracks the constraints of one work spec: when they are not met, the
 * listener is told why.
 */
public final class Worker2 implements Function2 {
    public final int kind;
    public final ConstraintsTracker tracker;
    public final Player2 spec;
    public final EventDelegate listener;

    public Worker2(ConstraintsTracker tracker, Player2 spec, EventDelegate listener, Continuation completion, int kind) {
        this.kind = kind;
        this.tracker = tracker;
        this.spec = spec;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int reason = tracker.unmetReason(spec);
        if (reason >= 0) {
            listener.dispatch(spec, new ConstraintsNotMet(reason));
        }
        return Unit2.INSTANCE;
    }
}

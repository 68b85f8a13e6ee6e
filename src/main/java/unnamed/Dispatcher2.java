package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Pairs the context jobs run in with the entry point that accepts them: a Continuation under its
 * own names (context and resumeWith are getExecutor and accept).
 */
public interface Dispatcher2 extends Continuation {
    CoroutineContext getExecutor();

    void accept(Object job);

    @Override
    default CoroutineContext getContext() {
        return getExecutor();
    }

    @Override
    default void resumeWith(Object result) {
        accept(result);
    }
}

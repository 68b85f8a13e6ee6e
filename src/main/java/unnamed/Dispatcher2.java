package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Pairs the context jobs run in with the entry point that accepts them.
 */
public interface Dispatcher2 {
    CoroutineContext getExecutor();

    void accept(Object job);
}

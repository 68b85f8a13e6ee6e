package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class TransactionKeys {
    /** Key of the element that marks a coroutine running a database transaction. */
    public static final CoroutineContext.Key<CoroutineContext.Element> ELEMENT = new CoroutineContext.Key<CoroutineContext.Element>() {
    };
}

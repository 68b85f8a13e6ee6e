/*
 * A context with no elements, used through the EMPTY instance: plus returns the other context
 * unchanged, minusKey returns itself, get finds nothing, and fold hands back the initial value
 * without calling the operation.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext EMPTY = new EmptyCoroutineContext();

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        PlayerUtils.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        PlayerUtils.checkNotNullParameter(context, "context");
        return context;
    }

    /**
     * Every instance hashes alike because there is no content to hash, and equals is left to
     * identity.
     */
    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        PlayerUtils.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        return obj;
    }
}

/*
 * Base for coroutine context elements whose identity is the key given at construction. A lone
 * element folds by applying the operation once. Lookup, removal and combining follow Kotlin's
 * single-element rules, so subclasses only supply the key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context element identified by its key. get, minusKey and plus are Kotlin's defaults for an element.
 */
public abstract class AbstractKeyedElement implements Element2 {
    /**
     * Returned by getKey. It is final, so the element's identity never changes after construction.
     */
    public final Key2 key;

    public AbstractKeyedElement(Key2 key) {
        this.key = key;
    }

    @Override
    public final Key2 getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // The accumulator goes first and this element second, as for any one-element context.
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}

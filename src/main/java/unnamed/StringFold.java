package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;

/** Coroutine context folds; kind 2 tells whether the context holds a copyable thread-context element. */
public final class StringFold implements Function2<Object, CoroutineContext.Element, Object> {
    public final int kind;

    public StringFold(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, CoroutineContext.Element element) {
        return (Boolean) acc || element instanceof CopyableThreadContextElement;
    }
}

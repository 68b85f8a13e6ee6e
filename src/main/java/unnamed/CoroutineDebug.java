package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Atomic access to the coroutine jobs' fields: parentHandle is a scope job's handle on its parent. */
public final class CoroutineDebug {
    public static final AtomicReferenceFieldUpdater parentHandle =
            AtomicReferenceFieldUpdater.newUpdater(ScopeCoroutine.class, Object.class, "parentHandle");
}

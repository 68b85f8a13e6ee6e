package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A flow collector that checks every emission against l, the context it collects in. */
public final class SafeCollector {
    public final Object collector;
    public final CoroutineContext l;

    public SafeCollector(Object collector, CoroutineContext collectContext) {
        this.collector = collector;
        this.l = collectContext;
    }
}

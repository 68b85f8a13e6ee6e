/*
 * Holds fixed execution settings: separate disk and network executors, the default clock, a retry
 * policy, parser and cache helpers, and numeric limits for threads, retries and content-URI
 * trigger workers.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ExecutorConfig {
    /**
     * The disk and network executors come from the same factory and differ only in the boolean
     * flag passed to it.
     */
    public final ExecutorService diskExecutor = MathUtils.createExecutor(false);

    public final Clock clock = SystemClocks.DEFAULT;

    public final ExecutorService networkExecutor = MathUtils.createExecutor(true);

    public final DispatchScope retryPolicy = new DispatchScope(22);

    public final HedgehogGrabberHelper jsonParser = HedgehogGrabberHelper.kind8;

    public final HedgehogGrabberHelper xmlParser = HedgehogGrabberHelper.kind19;

    public final MediaLibrary cache = new MediaLibrary(17);

    public final int minThreads;

    public final int maxThreads;

    public final int maxRetries;

    public final int contentUriTriggerWorkersLimit;

    public final boolean enabled;

    public final ContextKey limiter;

    public ExecutorConfig(ContextKey limiter) {
        // Every limit is a constant: at least 4 threads, up to Integer.MAX_VALUE, 20 retries and 8
        // content-URI trigger workers.
        minThreads = 4;
        maxThreads = Integer.MAX_VALUE;
        maxRetries = 20;
        contentUriTriggerWorkersLimit = 8;
        enabled = true;
        this.limiter = new ContextKey(8);
    }

}

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow wrapper: kind 0 re-collects the upstream after failures, kind 1 wraps the downstream collector.
class RetryFlow : Flow<Any?> {
    @JvmField val kind: Int
    @JvmField val upstream: Flow<Any?>
    @JvmField val action: Any

    /** Collects [upstream] through a [TransformCollector] built from the downstream collector and [transform]. */
    constructor(upstream: Flow<Any?>, transform: td0) {
        kind = 1
        this.upstream = upstream
        action = transform
    }

    /** Re-collects [upstream] as long as [predicate] accepts the failure and attempt number. */
    constructor(upstream: Flow<Any?>, predicate: suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean) {
        kind = 0
        this.upstream = upstream
        action = predicate
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val predicate = action as suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean
                var attempt = 0L
                // The first failure reaches the predicate with attempt 0, the next with 1, and so
                // on.
                while (true) {
                    // null means the upstream completed without failure
                    val cause = FlowCatcher.e(upstream, collector) ?: return
                    if (!predicate(collector, cause, attempt)) {
                        // A refused failure is rethrown unchanged, so the downstream sees the
                        // upstream's own error.
                        throw cause
                    }
                    attempt++
                }
            }
            else -> upstream.collect(TransformCollector(collector, action as td0))
        }
    }
}

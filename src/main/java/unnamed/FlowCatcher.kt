package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FlowCatcher {
    /**
     * Collects [upstream] into [collector] and returns what the upstream threw, or null when it
     * completed. What [collector] itself throws, and the cancellation of the collecting coroutine,
     * go on up instead.
     */
    @JvmStatic
    suspend fun e(upstream: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var downstreamError: Throwable? = null
        try {
            upstream.collect { value ->
                try {
                    collector.emit(value)
                } catch (error: Throwable) {
                    downstreamError = error
                    throw error
                }
            }
        } catch (error: Throwable) {
            if (error === downstreamError) throw error
            currentCoroutineContext().ensureActive()
            return error
        }
        return null
    }
}

package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects the stream at [index] into [completion]; the last collection to finish closes it.
 */
suspend fun TaskScope.runParallelAction(
    actions: Array<out ValueStream>,
    index: Int,
    remaining: AtomicInteger,
    completion: ResultChannel
) {
    try {
        actions[index].collect(IndexedChannelCollector(completion, index))
    } finally {
        // finally runs even on failure or cancellation, so the count always drops and only the
        // last decrement closes completion.
        if (remaining.decrementAndGet() == 0) {
            completion.close(null)
        }
    }
}

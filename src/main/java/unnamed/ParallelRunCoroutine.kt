package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

/**
 * Collects the stream at [index] into [completion]; the last collection to finish closes it.
 */
suspend fun CoroutineScope.runParallelAction(
    actions: Array<out Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    completion: SendChannel<kotlin.collections.IndexedValue<Any?>>
) {
    try {
        actions[index].collect(RetryingSink(completion, index))
    } finally {
        // finally runs even on failure or cancellation, so the count always drops and only the
        // last decrement closes completion.
        if (remaining.decrementAndGet() == 0) {
            completion.close(null)
        }
    }
}

package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class RetryingSink(
    val delegate: SendChannel<kotlin.collections.IndexedValue<Any?>>,
    val retries: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Each value is tagged with the retries count before the yield below.
        delegate.send(kotlin.collections.IndexedValue(retries, value))
        // Re-dispatches this coroutine so others get a chance to run before the next value; a
        // cancelled job throws its cancellation here.
        yield()
    }
}

package unnamed

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.collections.IndexedValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The coroutines copy's flow operators on the served kotlinx runtime: retry, parallel collection, dispatching, cancellation. */
class FlowOperatorsTest {

    @Test(timeout = 5000)
    fun retryRecollectsUpstreamFailuresUntilRefusedAndStopsOnCancel() = runBlocking {
        var runs = 0
        val upstream = flow {
            runs++
            emit(runs)
            if (runs < 3) throw IOException("drop $runs")
        }
        val attempts = ArrayList<Long>()
        val retried = RetryFlow(upstream) { _, cause, attempt -> attempts.add(attempt); cause is IOException }
        assertEquals(listOf(1, 2, 3), retried.toList())
        assertEquals(listOf(0L, 1L), attempts)

        // A refused failure reaches the collector as the upstream threw it.
        val error = IllegalStateException("refused")
        try {
            RetryFlow(flow<Any?> { throw error }) { _, _, _ -> false }.toList()
            fail()
        } catch (e: IllegalStateException) {
            assertSame(error, e)
        }

        // Cancelling the collector ends the retries instead of counting its cancellation as a failure.
        var waits = 0
        val job = launch(start = CoroutineStart.UNDISPATCHED) {
            RetryFlow(flow<Any?> { waits++; delay(60_000) }) { _, _, _ -> true }.collect {}
        }
        job.cancel()
        job.join()
        assertTrue(job.isCancelled)
        assertEquals(1, waits)
    }

    @Test(timeout = 5000)
    fun parallelCollectionsTakeTurnsAndTheLastOneClosesTheChannel() = runBlocking {
        val channel = Channel<IndexedValue<Any?>>(Channel.UNLIMITED)
        val remaining = AtomicInteger(2)
        val actions = arrayOf(
            flow<Any?> { emit("a1"); emit("a2"); throw IOException("lost") },
            flow<Any?> { emit("b1"); emit("b2"); emit("b3") },
        )
        for (index in actions.indices) {
            launch { runCatching { runParallelAction(actions, index, remaining, channel) } }
        }
        val received = ArrayList<IndexedValue<Any?>>()
        for (item in channel) received.add(item)
        // Each sink yields after its send, so the two collections alternate on one thread.
        assertEquals(
            listOf(IndexedValue(0, "a1"), IndexedValue(1, "b1"), IndexedValue(0, "a2"), IndexedValue(1, "b2"), IndexedValue(1, "b3")),
            received,
        )
        assertEquals(0, remaining.get())
    }
}

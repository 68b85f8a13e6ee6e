package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A transform step: gets the downstream collector and one upstream value, and emits what it makes of it. */
typealias td0 = suspend (FlowCollector<Any?>, Any?) -> Unit

/** RetryFlow's kind 1 collector: each value of the upstream goes through [transform] to [downstream]. */
class TransformCollector(@JvmField val downstream: FlowCollector<Any?>, @JvmField val transform: td0) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = transform(downstream, value)
}

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RetryingSink(
    val delegate: UpdateChannel<IndexedItem<Any?>>,
    val retries: Int,
) : FlowSink {

    override suspend fun invoke(value: Any?) {
        // Each value is tagged with the retries count before the yield below.
        delegate.send(IndexedItem(retries, value))
        // Re-dispatches this coroutine so others get a chance to run before the next value
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val context = continuation.context
            val job = context[ContextKeys.job] as ErrorContext?
            if (job != null && !job.isRunning()) {
                throw (job as CancellableContext).cancellationError()
            }
            val step = continuation.intercepted() as? DispatchedStep
            // Without a DispatchedStep there is nothing to re-dispatch, so the call returns
            // without suspending.
            if (step == null) {
                Unit
            } else {
                val dispatcher = step.dispatcher
                if (dispatcher.isDispatchNeeded(context)) {
                    step.pendingState = Unit
                    step.resumeMode = 1
                    dispatcher.dispatch(context, step)
                } else {
                    // Dispatch with a marker element added to the context
                    val yieldContext = context + YieldMarker(YieldMarker.key)
                    step.pendingState = Unit
                    step.resumeMode = 1
                    dispatcher.dispatch(yieldContext, step)
                }
                // The coroutine resumes only when the dispatcher runs the step.
                COROUTINE_SUSPENDED
            }
        }
    }
}

package unnamed

import kotlin.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A continuation bound to a dispatcher: a resume that needs dispatching leaves its state here and
 * reaches the delegate when the dispatcher runs this task.
 */
class DispatchedResumer(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val delegate: Continuation<Any?>,
) : Continuation<Any?>, Runnable {
    /** The value or FailedState waiting to be passed on. */
    @JvmField
    var state: Any? = null

    /** 1 checks the job for cancellation before passing the state on, 0 does not. */
    @JvmField
    var resumeMode: Int = 0

    @JvmField
    val countOrElement: Any = ThreadContexts.count(delegate.context)

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        state = if (error == null) result.getOrNull() else FailedState(error, false)
        resumeMode = 0
        if (dispatcher.isDispatchNeeded(context)) dispatcher.dispatch(context, this) else run()
    }

    @OptIn(InternalCoroutinesApi::class)
    override fun run() {
        val value = state
        state = null
        val job = if (resumeMode == 1) context[Job] else null
        val result: Result<Any?> = when {
            job != null && !job.isActive -> Result.failure(job.getCancellationException())
            value is FailedState -> Result.failure(value.cause)
            else -> Result.success(value)
        }
        val oldValue = ThreadContexts.update(context, countOrElement)
        try {
            delegate.resumeWith(result)
        } catch (e: Throwable) {
            handleFatalError(e)
        } finally {
            ThreadContexts.restore(context, oldValue)
        }
    }

    /** An exception out of a resume is a fault of the coroutine machinery: it goes to the context's handler, else the thread's. */
    fun handleFatalError(e: Throwable) {
        val error = IllegalStateException("Fatal exception in coroutines machinery for $this", e)
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, error)
        } else {
            Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, error) }
        }
    }
}

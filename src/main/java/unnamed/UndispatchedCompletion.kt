package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** A completion that puts the thread context back itself when its undispatched block ends. */
interface UndispatchedCompletion {
    /** Keeps the thread state to put back for this context. */
    fun saveThreadContext(context: CoroutineContext, oldValue: Any?)

    /** Drops the kept state; true when the resumer must still restore the thread context itself. */
    fun clearThreadContext(): Boolean
}

object UndispatchedCompletions {
    /** The nearest undispatched completion among the continuation's callers, which then keeps oldValue. */
    @JvmStatic
    fun find(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? {
        var frame = continuation as? CoroutineStackFrame
        while (frame != null) {
            if (frame is UndispatchedCompletion) {
                frame.saveThreadContext(context, oldValue)
                return frame
            }
            frame = frame.callerFrame
        }
        return null
    }
}

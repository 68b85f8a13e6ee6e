package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object CoroutineHelpers {
    /** Starts a suspending block that is not a compiled coroutine frame, the way Kotlin's intrinsic wraps one. */
    @JvmStatic
    fun wrapAndInvoke(block: suspend (Any?) -> Any?, value: Any?, completion: Continuation<Any?>): Any? =
        block.startCoroutineUninterceptedOrReturn(value, completion)
}

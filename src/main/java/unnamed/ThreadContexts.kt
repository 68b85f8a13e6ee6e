package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** Installs the thread-context elements of a coroutine context on the running thread and puts the old values back. */
object ThreadContexts {
    /** What update gives when the context has no such element: restore then does nothing. */
    @JvmField
    val NO_ELEMENTS = Any()

    /** How many thread-context elements the context holds. */
    @JvmStatic
    fun count(context: CoroutineContext): Int = context.fold(0) { n, element -> if (element is ThreadContextElement<*>) n + 1 else n }

    /** Installs every element; the result, the elements with their old values, goes to restore. */
    @JvmStatic
    fun update(context: CoroutineContext, countOrElement: Any?): Any? {
        if ((countOrElement ?: count(context)) == 0) return NO_ELEMENTS
        val saved = ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()
        context.fold(Unit) { _, element ->
            @Suppress("UNCHECKED_CAST")
            if (element is ThreadContextElement<*>) saved.add((element as ThreadContextElement<Any?>).let { it to it.updateThreadContext(context) })
        }
        return saved
    }

    /** Puts the old values back, last installed first. */
    @JvmStatic
    fun restore(context: CoroutineContext, oldValue: Any?) {
        if (oldValue === NO_ELEMENTS) return
        @Suppress("UNCHECKED_CAST")
        for ((element, old) in (oldValue as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed()) {
            element.restoreThreadContext(context, old)
        }
    }
}

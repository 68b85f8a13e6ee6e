package unnamed

/**
 * A thread's loop for resumes that need no dispatch: a use count (2^32 per unconfined user, 1 per
 * other user) and the queue of unconfined tasks waiting for the running one to end.
 */
open class LocalEventLoop {
    @JvmField
    var useCount: Long = 0L
    private val unconfinedQueue = ArrayDeque<Runnable>()

    fun incrementUseCount(unconfined: Boolean) {
        useCount += if (unconfined) 4294967296L else 1L
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= if (unconfined) 4294967296L else 1L
    }

    fun dispatchUnconfined(task: Runnable) {
        unconfinedQueue.addLast(task)
    }

    /** Runs the oldest waiting task; false when none waits. */
    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
}

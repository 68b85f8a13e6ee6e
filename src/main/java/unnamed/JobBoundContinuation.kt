package unnamed

abstract class JobBoundContinuation : LockFreeLinkedListNode(), DisposableRegistration, IncompleteJobState {
  lateinit var job: JobSupport

  final override fun a(): Boolean = true

  // Detaches this node: clears the job state if it is this node, or unlinks it from the state's list
  final override fun b() {
    val owner = job
    while (true) {
      val state = JobSupport.h.get(owner)
      // When the state is not a single node, it may hold a list through d(); this node is then
      // unlinked from that list.
      if (state !is JobBoundContinuation) {
        if (state is IncompleteJobState && state.d() != null) {
          while (true) {
            val next = LockFreeLinkedListNode.h.get(this)
            // already removed
            if (next is RemovedMarker) {
              return
            }
            if (next === this) {
              return
            }
            val node = next as LockFreeLinkedListNode
            // The RemovedMarker wrapping the successor is cached on it, so concurrent removals reuse one
            // instance.
            var removed = LockFreeLinkedListNode.j.get(node) as RemovedMarker?
            if (removed == null) {
              removed = RemovedMarker(node)
              LockFreeLinkedListNode.j.set(node, removed)
            }
            do {
              if (LockFreeLinkedListNode.h.compareAndSet(this, next, removed)) {
                node.f()
                return
              }
            } while (LockFreeLinkedListNode.h.get(this) === next)
          }
        }
        return
      }
      // Another node owns the job state, so there is nothing to clear.
      if (state !== this) {
        return
      }
      do {
        // The swap to EmptyJobState.j succeeds only if the state is still this node; after a concurrent
        // change, the outer loop re-examines the state.
        if (JobSupport.h.compareAndSet(owner, state, EmptyJobState.j)) {
          return
        }
      } while (JobSupport.h.get(owner) === state)
    }
  }

  final override fun d(): HandlerNodeList? = null

  open fun getParent(): CoroutineJob = job

  abstract fun handlesCancelling(): Boolean

  abstract fun invoke(cause: Throwable?)

  final override fun toString(): String = "${javaClass.simpleName}@${DebugStrings.r(this)}[job@${DebugStrings.r(job)}]"
}

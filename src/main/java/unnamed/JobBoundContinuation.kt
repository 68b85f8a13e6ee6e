package unnamed

abstract class JobBoundContinuation : LockFreeLinkedListNode(), x00, tl0 {
  lateinit var job: yo0

  final override fun a(): Boolean = true

  // Detaches this node: clears the job state if it is this node, or unlinks it from the state's list
  final override fun b() {
    val owner = job
    while (true) {
      val state = yo0.h.get(owner)
      // When the state is not a single node, it may hold a list through d(); this node is then
      // unlinked from that list.
      if (state !is JobBoundContinuation) {
        if (state is tl0 && state.d() != null) {
          while (true) {
            val next = LockFreeLinkedListNode.h.get(this)
            // already removed
            if (next is mp1) {
              return
            }
            if (next === this) {
              return
            }
            val node = next as LockFreeLinkedListNode
            // The mp1 wrapping the successor is cached on it, so concurrent removals reuse one
            // instance.
            var removed = LockFreeLinkedListNode.j.get(node) as mp1?
            if (removed == null) {
              removed = mp1(node)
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
        // The swap to q8.j succeeds only if the state is still this node; after a concurrent
        // change, the outer loop re-examines the state.
        if (yo0.h.compareAndSet(owner, state, q8.j)) {
          return
        }
      } while (yo0.h.get(owner) === state)
    }
  }

  final override fun d(): fc1? = null

  open fun getParent(): qo0 = job

  abstract fun handlesCancelling(): Boolean

  abstract fun invoke(cause: Throwable?)

  final override fun toString(): String = "${javaClass.simpleName}@${qt.r(this)}[job@${qt.r(job)}]"
}

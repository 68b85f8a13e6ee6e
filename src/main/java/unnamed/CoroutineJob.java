package unnamed;

/** A job, the element of a coroutine context that the coroutine's children and handlers are bound to. */
public interface CoroutineJob {
}

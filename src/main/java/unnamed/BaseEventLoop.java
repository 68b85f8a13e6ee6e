package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** A dispatcher that runs its tasks on the thread that drives it. */
public abstract class BaseEventLoop extends CoroutineDispatcher {
}

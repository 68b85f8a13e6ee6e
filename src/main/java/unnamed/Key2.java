package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Key of one of the app's coroutine context elements (Kotlin's CoroutineContext.Key). */
public interface Key2 extends CoroutineContext.Key {
}

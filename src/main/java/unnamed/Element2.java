package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context element of the app's own, found under a Key2. */
public interface Element2 extends CoroutineContext.Element {
    @Override
    Key2 getKey();
}

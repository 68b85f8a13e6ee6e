/*
 * A disposable handler that says which throwables it accepts and exposes its parent context.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public interface ErrorHandler2 extends DisposableHandle {
    boolean handles(Throwable th);

    ErrorContext getParent();
}

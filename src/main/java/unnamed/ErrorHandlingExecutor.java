/*
 * Wraps another Executor. With kind 0, a RejectedExecutionException from the delegate is caught
 * and handed to the error handler, cast as a CancellableRequest, through setException. With any
 * other kind the Runnable is forwarded unchanged, so a rejection reaches the caller.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ErrorHandlingExecutor implements Executor {

    public final int kind;
    public final Executor delegate;
    public final Object errorHandler;

    public ErrorHandlingExecutor(Executor executor, Object obj, int i) {
        this.kind = i;
        this.delegate = executor;
        this.errorHandler = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                // The handler is cast only when a rejection happens, so with other kinds its type
                // never matters.
                try {
                    this.delegate.execute(runnable);
                    break;
                } catch (RejectedExecutionException e) {
                    ((CancellableRequest) this.errorHandler).setException(e);
                    break;
                }
            default:
                this.delegate.execute(runnable);
                break;
        }
    }
}

/*
 * A future whose value is a function applied to the result of an input future. run takes the
 * input's completed result, passes it through the function and completes this future with the
 * output. Failures and cancellation of the input are passed on, and cancelling this future cancels
 * the input in afterDone. Both references are cleared once used, so run has effect at most once
 * and completed futures keep neither object.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class TransformFuture extends CancellableRequest implements Runnable {
    public ValueFunction function;
    public FrameSource inputFuture;

    @Override 
    public final void afterDone() {
        FrameSource frameSource = this.inputFuture;
        // Only a cancellation of this future reaches the input, and the input is interrupted only
        // if this cancel asked for interruption.
        if (frameSource != null & this.value instanceof Cancellation) {
            Object state = this.value;
            boolean mayInterruptIfRunning = state instanceof Cancellation && ((Cancellation) state).interrupt;
            frameSource.cancel(mayInterruptIfRunning);
        }
        this.inputFuture = null;
        this.function = null;
    }

    @Override 
    public final String pendingToString() {
        FrameSource inputFuture = this.inputFuture;
        ValueFunction function = this.function;
        // The text is inputFuture and function when the function is still set, otherwise
        // inputFuture and the superclass's text, and null when neither exists.
        String failure = super.pendingToString();
        String prefix;
        if (inputFuture != null) {
            prefix = "inputFuture=[" + inputFuture + "], ";
        } else {
            prefix = "";
        }
        if (function != null) {
            return prefix + "function=[" + function + "]";
        }
        if (failure != null) {
            return prefix + failure;
        }
        return null;
    }

    @Override 
    public final void run() {
        FrameSource inputFuture = this.inputFuture;
        ValueFunction function = this.function;
        // Returns early if this future was cancelled or run has already taken the input or
        // function, which also makes repeat calls harmless.
        if ((this.value instanceof Cancellation | inputFuture == null) | function == null) {
            return;
        }
        // Clearing the input before reading it makes a second run call, or a concurrent one, stop
        // at the check above.
        this.inputFuture = null;
        if (inputFuture.isCancelled()) {
            cancel(false);
            return;
        }
        Object input;
        try {
            // getDone expects the input to have finished already. Its cancellation cancels this
            // future without interrupting, and an ExecutionException is unwrapped so callers see
            // the input's own cause.
            input = FutureUtils.getDone(inputFuture);
        } catch (CancellationException e) {
            cancel(false);
            return;
        } catch (ExecutionException e) {
            setException(e.getCause());
            return;
        } catch (Exception e) {
            setException(e);
            return;
        } catch (Error e) {
            setException(e);
            return;
        }
        Object output;
        try {
            output = function.apply(input);
        } catch (Throwable e) {
            try {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again before the failure is recorded.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                setException(e);
            } finally {
                this.function = null;
            }
            return;
        }
        // The function is dropped before set so the completed future does not keep it.
        this.function = null;
        set(output);
    }
}

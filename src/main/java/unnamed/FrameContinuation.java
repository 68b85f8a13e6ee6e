/*
 * Passes each result straight on to the wrapped frame, but reports its own context instead of the
 * frame's. For coroutine stack walking it names the frame as its caller and gives no stack element
 * of its own.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/** Resumes the caller's frame directly, while the block it completes runs in another context. */
public final class FrameContinuation implements Continuation<Object>, CoroutineStackFrame {
    public final Continuation<Object> frame;
    public final CoroutineContext context;

    public FrameContinuation(Continuation<Object> frame, CoroutineContext context) {
        this.frame = frame;
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        frame.resumeWith(result);
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        // A frame that is not a stack frame ends the walk here.
        return frame instanceof CoroutineStackFrame ? (CoroutineStackFrame) frame : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        // Null means this wrapper adds no line to a coroutine stack trace.
        return null;
    }
}

/*
 * Hands block to executor and returns label at once, before the work runs; on the executor thread
 * the block runs inside an optional trace section, and the outcome goes to state, then to the
 * completer's future.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Ref;

/**
 * Runs block on executor inside a trace section named label, then completes the future: state gets
 * TRUE on success or the failure.
 */
public final class TracedTaskResolver implements Processor {
    public final String label;
    public final Executor executor;
    public final Tracer tracer;
    public final ValueProvider block;
    public final Ref.ObjectRef state;

    public TracedTaskResolver(String label, Executor executor, Tracer tracer, ValueProvider block, Ref.ObjectRef state) {
        this.label = label;
        this.executor = executor;
        this.tracer = tracer;
        this.block = block;
        this.state = state;
    }

    @Override
    public Object process(FutureHolder completer) {
        executor.execute(() -> {
            // Read once so endSection runs only when beginSection did, even if tracing is switched
            // during the block.
            boolean traced = tracer.isEnabled();
            if (traced) {
                tracer.beginSection(label);
            }
            try {
                block.getValue2();
                state.element = Boolean.TRUE;
                completer.set(Boolean.TRUE);
            } catch (Throwable failure) {
                state.element = failure;
                completer.setException(failure);
            } finally {
                if (traced) {
                    tracer.endSection();
                }
            }
        });
        return label;
    }
}

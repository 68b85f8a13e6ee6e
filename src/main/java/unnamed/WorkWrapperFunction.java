package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body (kind 1) that runs one work spec through its runner; the result tells whether
 * the work is enqueued again.
 */
public final class WorkWrapperFunction implements Function2 {
    public final WorkerRunner runner;
    public final int kind;

    public WorkWrapperFunction(WorkerRunner runner, Object completion, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        runner.run();
        return Boolean.valueOf(runner.workSpec.state == WorkState.ENQUEUED);
    }
}

package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * What a run of a work spec is made from: the processor that runs it (with its context, task
 * executor and database), the configuration, the spec and its tags.
 */
public final class WorkerBuilder {
    public final ExecutorConfig configuration;
    public final WorkProcessor processor;
    public final Player2 workSpec;
    public final List tags;

    public WorkerBuilder(Context context, ExecutorConfig configuration, TaskExecutor taskExecutor, WorkProcessor processor,
            WorkDatabase database, Player2 workSpec, List tags) {
        this.configuration = configuration;
        this.processor = processor;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}

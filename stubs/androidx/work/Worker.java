/* Stand-in for androidx.work.Worker: a worker that the project's work runtime (unnamed.WorkerRunner) creates and runs. */
package androidx.work;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Result;

public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;
    /** Why the run was stopped: -256 until a stop reason is stored. */
    public final AtomicInteger c = new AtomicInteger(-256);

    public Worker(Context context, WorkerParameters params) {
        this.appContext = context;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final int getRunAttemptCount() {
        return params.runAttemptCount;
    }

    /** True once the work runtime stopped this run (the work was cancelled); doWork should end early. */
    public final boolean isStopped() {
        return stopped;
    }

    public final void stop() {
        stopped = true;
    }

    /** Runs on a background thread of the work runtime. */
    public abstract Result doWork();
}

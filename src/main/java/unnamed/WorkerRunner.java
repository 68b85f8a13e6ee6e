package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.UUID;

/**
 * Runs one work spec once: creates its worker, calls doWork and stores the outcome. A one-time
 * work ends SUCCEEDED or FAILED; a periodic one is enqueued for its next period either way; a
 * retry is enqueued again with one more attempt counted.
 */
public final class WorkerRunner implements Runnable {
    public static final String TAG = WorkLogger.tagWithPrefix("WorkerWrapper");
    public final WorkLauncher launcher;
    public final Player2 workSpec;
    public volatile Worker listenableWorker;
    /** The task executor this run's bookkeeping runs on. */
    public final TaskExecutor worker;

    public WorkerRunner(WorkLauncher launcher, Player2 workSpec) {
        this.launcher = launcher;
        this.workSpec = workSpec;
        this.worker = launcher.processor.config;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = launcher.workDatabase.getWritableDatabase();
        String[] id = {workSpec.id};
        ContentValues running = new ContentValues();
        running.put("state", WorkState.RUNNING.ordinal());
        // Work cancelled, finished or enqueued anew since this spec was read does not start.
        if (db.update("workspec", running, "id=? AND state=" + WorkState.ENQUEUED.ordinal() + " AND last_enqueue_time=?",
                new String[]{workSpec.id, String.valueOf(workSpec.lastEnqueueTime)}) == 0) {
            launcher.processor.removeWorker(workSpec.id);
            return;
        }
        Result result = null;
        try {
            listenableWorker = createWorker(launcher.context);
            result = listenableWorker.doWork();
        } catch (Throwable error) {
            WorkLogger.get().error(TAG, "Work " + workSpec.id + " failed", error);
        }
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        if (result != null && !result.isSuccess() && !result.isFailure()) {
            workSpec.state = WorkState.ENQUEUED;
            workSpec.runAttemptCount++;
            workSpec.lastEnqueueTime = now;
        } else if (workSpec.isPeriodic()) {
            workSpec.state = WorkState.ENQUEUED;
            workSpec.runAttemptCount = 0;
            workSpec.periodCount++;
            workSpec.lastEnqueueTime = now;
        } else {
            workSpec.state = result != null && result.isSuccess() ? WorkState.SUCCEEDED : WorkState.FAILED;
        }
        values.put("state", workSpec.state.ordinal());
        values.put("run_attempt_count", workSpec.runAttemptCount);
        values.put("period_count", workSpec.periodCount);
        values.put("last_enqueue_time", workSpec.lastEnqueueTime);
        // Work cancelled while it ran keeps its cancelled state.
        if (db.update("workspec", values, "id=? AND state=" + WorkState.RUNNING.ordinal(), id) == 0) {
            workSpec.state = WorkState.CANCELLED;
        }
        WorkLogger.get().info(TAG, "Worker result " + result + " for " + workSpec.id);
        launcher.processor.removeWorker(workSpec.id);
        if (workSpec.state == WorkState.ENQUEUED) {
            for (WorkScheduler scheduler : launcher.schedulers) {
                scheduler.schedule(workSpec);
            }
        }
    }

    /**
     * Tells the running worker to stop.
     */
    public final void interrupt() {
        Worker running = listenableWorker;
        if (running != null) {
            running.stop();
        }
    }

    /**
     * Creates the worker from its class name with the (Context, WorkerParameters) constructor.
     */
    public final Worker createWorker(Context context) throws ReflectiveOperationException {
        try {
            Class<? extends Worker> workerClass = Class.forName(workSpec.workerClassName).asSubclass(Worker.class);
            WorkerParameters params = new WorkerParameters(UUID.fromString(workSpec.id), workSpec.runAttemptCount);
            return workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
        } catch (ReflectiveOperationException | ClassCastException error) {
            WorkLogger.get().error(WorkerLogTag.TAG, "Could not instantiate " + workSpec.workerClassName, error);
            throw error;
        }
    }
}

package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The process's work manager: the work database, the executor that enqueues and runs work, the
 * processor of running workers and the schedulers.
 */
public final class WorkLauncher {
    public static WorkLauncher instance;
    public final Context context;
    public final WorkDatabase workDatabase;
    public final ExecutorService executor;
    /** Runs enqueues and rescheduling one at a time, in the order they were asked for. */
    public final ExecutorService taskExecutor;
    public final WorkProcessor processor;
    public final List<WorkScheduler> schedulers;
    /** The work configuration: executors, limits and the retry policy. */
    public final ExecutorConfig config = new ExecutorConfig(null);

    public WorkLauncher(Context context) {
        this.context = context;
        this.workDatabase = new WorkDatabase(context, "androidx.work.workdb");
        // Daemon threads, so pending work never keeps the process from ending.
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "WorkManager");
            thread.setDaemon(true);
            return thread;
        };
        this.executor = Executors.newFixedThreadPool(4, factory);
        this.taskExecutor = Executors.newSingleThreadExecutor(factory);
        this.processor = new WorkProcessor(this);
        this.schedulers = Collections.singletonList(new GreedyScheduler(this));
    }

    /**
     * The first call creates the manager and, on its task executor, puts back work that a previous
     * process left running and schedules everything enqueued.
     */
    public static synchronized WorkLauncher getInstance(Context context) {
        if (instance == null) {
            WorkLauncher launcher = new WorkLauncher(context.getApplicationContext());
            instance = launcher;
            launcher.taskExecutor.execute(() -> {
                ContentValues values = new ContentValues();
                values.put("state", WorkState.ENQUEUED.ordinal());
                launcher.workDatabase.getWritableDatabase().update("workspec", values, "state=?",
                        new String[]{String.valueOf(WorkState.RUNNING.ordinal())});
                launcher.schedule();
            });
        }
        return instance;
    }

    /**
     * Hands every enqueued work spec to the schedulers.
     */
    public final void schedule() {
        ArrayList<Player2> specs = new ArrayList<>();
        try (Cursor cursor = workDatabase.getReadableDatabase().rawQuery("SELECT * FROM workspec WHERE state=?",
                new String[]{String.valueOf(WorkState.ENQUEUED.ordinal())})) {
            while (cursor.moveToNext()) {
                specs.add(Player2.fromCursor(cursor));
            }
        }
        if (specs.isEmpty()) {
            return;
        }
        Player2[] array = specs.toArray(new Player2[0]);
        for (WorkScheduler scheduler : schedulers) {
            scheduler.schedule(array);
        }
    }
}

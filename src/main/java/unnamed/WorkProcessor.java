package unnamed;

import android.content.Context;
import android.os.PowerManager;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the workers that run now, one per work spec id.
 */
public final class WorkProcessor {
    public static final String TAG = WorkLogger.tagWithPrefix("Processor");
    public final WorkLauncher launcher;
    public final Object lock = new Object();
    public final HashMap<String, WorkerRunner> running = new HashMap<>();
    public final Context context;
    public final WorkDatabase workDb;
    /** Runs the processor's bookkeeping and callbacks. */
    public final TaskExecutor config;
    public final ExecutorConfig tracker = new ExecutorConfig(null);
    /** The requests of each running spec, by id. */
    public final HashMap<String, Set<WorkRequest>> waiting = new HashMap<>();
    /** Told when a run ends. */
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
    /** Ids of the work cancelled while this process runs. */
    public final HashSet<String> cancelledIds = new HashSet<>();
    /** The workers moved to the foreground, by id, and the wake lock they share. */
    public final HashMap<String, WorkerRunner> activeWork = new HashMap<>();
    public PowerManager.WakeLock wakeLock;

    public WorkProcessor(WorkLauncher launcher) {
        this.launcher = launcher;
        this.context = launcher.context;
        this.workDb = launcher.workDatabase;
        this.config = new TaskExecutor(launcher.taskExecutor);
    }

    /**
     * Runs the spec's worker on the manager's executor; false when it runs already.
     */
    public final boolean startWork(Player2 spec) {
        WorkerRunner runner;
        synchronized (lock) {
            if (running.containsKey(spec.id)) {
                WorkLogger.get().debug(TAG, "Work " + spec.id + " is already running");
                return false;
            }
            runner = new WorkerRunner(launcher, spec);
            running.put(spec.id, runner);
        }
        launcher.executor.execute(runner);
        return true;
    }

    /**
     * Stops the runner's worker, if any; the reason is only logged.
     */
    public static boolean interrupt(String id, WorkerRunner runner, int reason) {
        if (runner == null) {
            WorkLogger.get().debug(TAG, "WorkerWrapper could not be found for " + id);
            return false;
        }
        runner.interrupt();
        WorkLogger.get().debug(TAG, "WorkerWrapper interrupted for " + id + " (reason " + reason + ")");
        return true;
    }

    /** The runner of the id; the caller holds the lock. */
    public final WorkerRunner getRunningWork(String id) {
        WorkerRunner runner = running.get(id);
        return runner != null ? runner : activeWork.get(id);
    }

    public final WorkerRunner removeWorker(String id) {
        synchronized (lock) {
            WorkerRunner runner = running.remove(id);
            if (runner == null) {
                runner = activeWork.remove(id);
                // The last foreground work gives the wake lock back.
                if (activeWork.isEmpty() && wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
            return runner;
        }
    }
}

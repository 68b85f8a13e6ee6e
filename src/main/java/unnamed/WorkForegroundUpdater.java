/*
 * Holds a task executor, a foreground WorkProcessor and a store taken from the given WorkDatabase
 * through w(). The static block calls WorkLogger.tagWithPrefix with "WMFgUpdater" once, when the
 * class loads.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkForegroundUpdater {
    public final TaskExecutor workTaskExecutor;
    public final SettingsStore workSpecDao;
    public final WorkProcessor foregroundProcessor;

    static {
        WorkLogger.tagWithPrefix("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase, TaskExecutor workTaskExecutor, WorkProcessor foregroundProcessor) {
        this.workTaskExecutor = workTaskExecutor;
        this.foregroundProcessor = foregroundProcessor;
        // The store is fetched once, at construction, and kept for the life of this object.
        this.workSpecDao = workDatabase.w();
    }
}

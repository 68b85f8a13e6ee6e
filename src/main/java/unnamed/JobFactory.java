package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/** Makes jobs for scopes that have none. */
public final class JobFactory {
    /** A new active job without a parent. */
    public static CompletableJob createEmptyState() {
        return JobKt.Job(null);
    }
}

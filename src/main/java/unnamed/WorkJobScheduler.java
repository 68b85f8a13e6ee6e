package unnamed;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

/** The job scheduler that work is scheduled on: WorkManager's own namespace from API 34. */
public final class WorkJobScheduler {
    public static JobScheduler from(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return Build.VERSION.SDK_INT >= 34 ? ApiHelper.forWorkNamespace(scheduler) : scheduler;
    }
}

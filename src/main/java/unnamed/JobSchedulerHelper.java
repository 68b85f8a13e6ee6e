/*
 * Lists and cancels this app's jobs on the platform JobScheduler. Any throwable from the scheduler
 * is logged under TAG and does not propagate.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.ArrayList;

/** The app's jobs on the platform job scheduler. */
public final class JobSchedulerHelper {
    public static final String TAG = WorkLogger.tagWithPrefix("SystemJobScheduler");

    /** The pending jobs of this app, or null when the scheduler can't list them. */
    public static ArrayList<JobInfo> getPendingJobs(Context context, JobScheduler scheduler) {
        ArrayList<JobInfo> jobs = new ArrayList<>();
        try {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                // A job with no service component is kept as well; otherwise a job counts only
                // when its service belongs to this package.
                if (job.getService() == null || context.getPackageName().equals(job.getService().getPackageName())) {
                    jobs.add(job);
                }
            }
        } catch (Throwable e) {
            WorkLogger.get().error(TAG, "getAllPendingJobs() is not reliable on this device.", e);
            // Returning null instead of a partial list tells the caller that the listing failed.
            return null;
        }
        return jobs;
    }

    public static void cancelJob(JobScheduler scheduler, int id) {
        try {
            // A failed cancel is only logged, so the caller cannot tell it apart from a success.
            scheduler.cancel(id);
        } catch (Throwable e) {
            WorkLogger.get().error(TAG, "Exception while trying to cancel job (" + id + ")", e);
        }
    }
}

package unnamed;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import app.hedgehog.grabber.ui.GetCourseLoginActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a payload plus an integer `kind` and, in `getValue2()`, performs one of many unrelated
 * deferred actions chosen by that kind. Each case casts `payload` to the type it expects, so a
 * `kind` paired with the wrong payload fails with a `ClassCastException`. Most cases return
 * `Unit2.INSTANCE`. Some cases instead return a computed value: an iterator, an open helper, a URL
 * origin, the payload itself, or `true`. Any kind outside 0 to 14 falls to the default
 * work-rescheduling branch.
 */
public final class TaskRunner2 implements ValueProvider {
    public final int kind;
    public final Object payload;

    public TaskRunner2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object getValue2() {
        int kind = this.kind;
        String result = null;
        int found = 0;
        Unit2 unit = Unit2.INSTANCE;
        Object value = this.payload;
        switch (kind) {
            case 0:
                ClipSelector clipSelector = (ClipSelector) value;
                // Keeps the current mode but replaces the selection with an empty list.
                clipSelector.setSelection(clipSelector.mode, EmptyList.INSTANCE);
                return true;
            case 1:
                return ((List) value).iterator();
            case 2:
                return ((MultiTypeHolder) value).i(":memory:");
            case 3:
                ProGate proGate = (ProGate) value;
                proGate.activity.startActivity(new Intent(proGate.activity, ProActivity.class));
                return unit;
            case 4:
                DatabaseConfig dbConfig = (DatabaseConfig) value;
                String name = dbConfig.name;
                SQLiteOpenHelper helper;
                // A null name or `useNoBackup` of false passes the name through unchanged;
                // otherwise the database lives under the no-backup files directory, for example
                // name `app.db` becomes `<noBackupDir>/app.db`.
                if (name == null || !dbConfig.useNoBackup) {
                    helper = new RoomDatabaseHelper(dbConfig.context, dbConfig.name, new MediaLibrary(20), dbConfig.errorHandler, dbConfig.allowDestructive);
                } else {
                    Context context = dbConfig.context;
                    PlayerUtils.requireNotNullParameter(context, "context");
                    File file = context.getNoBackupFilesDir();
                    PlayerUtils.requireNotNullNamed(file, "getNoBackupFilesDir(...)");
                    File file2 = new File(file, name);
                    Context context2 = dbConfig.context;
                    String absolutePath = file2.getAbsolutePath();
                    MediaLibrary library = new MediaLibrary(20);
                    OpenHelperCallback errorHandler = dbConfig.errorHandler;
                    boolean allowDestructive = dbConfig.allowDestructive;
                    helper = new RoomDatabaseHelper(context2, absolutePath, library, errorHandler, allowDestructive);
                }
                // Applied after either branch, so both helper variants honour the configured
                // write-ahead logging setting.
                helper.setWriteAheadLoggingEnabled(dbConfig.writeAheadLogging);
                return helper;
            case 5:
                Activity activity = (GetCourseLoginActivity) value;
                int defaultInt = GetCourseLoginActivity.DEFAULT_INT;
                String stringExtra = activity.getIntent().getStringExtra("url");
                if (stringExtra != null) {
                    SchoolStore schoolStore = SchoolStore.INSTANCE;
                    result = SchoolStore.httpsOrigin(stringExtra);
                }
                // Returns an empty string when the intent has no `url` extra or no origin could be
                // derived.
                return result == null ? "" : result;
            case 6:
                Switch toggle = (Switch) value;
                int defaultValue = MediaPlayerActivity.DEFAULT_VALUE;
                toggle.setChecked(!toggle.isChecked());
                return unit;
            case 7:
                ((ValueProvider) value).getValue2();
                return unit;
            case 8:
                PinDialog dialogCallback = (PinDialog) value;
                dialogCallback.dialog.dismiss();
                // The dialog is dismissed before the follow-up action runs.
                dialogCallback.decoyPolicy.getValue2();
                return unit;
            case 9:
                ((GrabberTaskFunction) ((StateHolder) value).value).invoke(null, new EmptyInput(null));
                return unit;
            case 10:
                // Returns the payload unchanged.
                return value;
            case 11:
                ChoiceDialogBuilder builder = (ChoiceDialogBuilder) value;
                int x = SettingsActivity.DEFAULT_VALUE;
                builder.dismiss();
                return unit;
            case 12:
                ((TextView) value).setEnabled(true);
                return unit;
            case 13:
                final Activity activity2 = (Activity) value;
                Context applicationContext = activity2.getApplicationContext();
                PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                // The update check runs on the calling thread; only its result is handed to the UI
                // thread.
                final BaseTag baseTag = MediaUtils.checkForUpdate(applicationContext);
                activity2.runOnUiThread(new ActionTask(activity2, baseTag, 19));
                return unit;
            case 14:
                WorkChain continuation = (WorkChain) value;
                String tag = WorkChain.TAG;
                WorkLauncher launcher = continuation.launcher;
                HashSet hashSet = new HashSet();
                hashSet.addAll(continuation.ids);
                HashSet collectPrerequisites = WorkChain.collectPrerequisites(continuation);
                // Cycle check: if any of this chain's own ids appears among its collected
                // prerequisites, `found` becomes 1 and scheduling is refused.
                Iterator iterator = hashSet.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        hashSet.removeAll(continuation.ids);
                        break;
                    } else if (collectPrerequisites.contains((String) iterator.next())) {
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    WorkDatabase workDatabase = launcher.workDatabase;
                    ExecutorConfig config2 = launcher.config;
                    // The worker limit check and the insert share one transaction, so a failure in
                    // either rolls back both.
                    workDatabase.beginTransaction();
                    boolean isReadyToSchedule;
                    try {
                        MediaUtils.checkContentUriWorkerLimit(workDatabase, config2, continuation);
                        isReadyToSchedule = continuation.insert();
                        workDatabase.setTransactionSuccessful();
                    } finally {
                        workDatabase.endTransaction();
                    }
                    // Scheduling happens after the transaction closes, and only when `insert()`
                    // reports the work is ready.
                    if (isReadyToSchedule) {
                        Schedulers.schedule(config2, launcher.workDatabase, launcher.schedulers);
                    }
                } else {
                    throw new IllegalStateException("WorkContinuation has cycles (" + continuation + ")");
                }
                return unit;
            default:
                WorkLauncher launcher2 = (WorkLauncher) value;
                WorkDatabase workDatabase2 = launcher2.workDatabase;
                Context context4 = launcher2.context;
                String str2 = JobSchedulerHelper.TAG;
                // On API 34 and above, jobs are also cancelled through `WorkJobScheduler` before
                // the per-job cancellation below.
                if (Build.VERSION.SDK_INT >= 34) {
                    WorkJobScheduler.from(context4).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context4.getSystemService("jobscheduler");
                ArrayList pendingJobs = JobSchedulerHelper.getPendingJobs(context4, jobScheduler);
                // A null or empty pending-job list skips cancellation without error.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    Iterator it = pendingJobs.iterator();
                    while (it.hasNext()) {
                        JobSchedulerHelper.cancelJob(jobScheduler, ((JobInfo) it.next()).getId());
                    }
                }
                ((Number) CommonUtils.runInTransaction(workDatabase2.w().database, false, true, new QueryLambda(17))).intValue();
                // Runs after all cancellations, so the schedulers register the stored work afresh
                // instead of leaving earlier jobs alongside new ones.
                Schedulers.schedule(launcher2.config, workDatabase2, launcher2.schedulers);
                return unit;
        }
    }
}

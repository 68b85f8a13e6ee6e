/* Stand-in for androidx.work.impl.WorkDatabase: WorkManager's SQLite database of work specs, unique work names, tags and dependencies, with the table and column names that the project's own work queries use. */
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.util.concurrent.Callable;
import unnamed.TagDao;
import unnamed.TransactionDatabase;

public final class WorkDatabase extends TransactionDatabase {
    private TagDao tagDao;

    public WorkDatabase(Context context, String name) {
        super(context, name, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL,"
                + " worker_class_name TEXT NOT NULL, input_merger_class_name TEXT, input BLOB, output BLOB,"
                + " initial_delay INTEGER NOT NULL DEFAULT 0, interval_duration INTEGER NOT NULL DEFAULT 0,"
                + " flex_duration INTEGER NOT NULL DEFAULT 0, run_attempt_count INTEGER NOT NULL DEFAULT 0,"
                + " backoff_policy INTEGER NOT NULL DEFAULT 0, backoff_delay_duration INTEGER NOT NULL DEFAULT 30000,"
                + " last_enqueue_time INTEGER NOT NULL DEFAULT -1, minimum_retention_duration INTEGER NOT NULL DEFAULT 0,"
                + " schedule_requested_at INTEGER NOT NULL DEFAULT -1, run_in_foreground INTEGER NOT NULL DEFAULT 0,"
                + " out_of_quota_policy INTEGER NOT NULL DEFAULT 0, period_count INTEGER NOT NULL DEFAULT 0,"
                + " generation INTEGER NOT NULL DEFAULT 0,"
                + " next_schedule_time_override INTEGER NOT NULL DEFAULT 9223372036854775807,"
                + " next_schedule_time_override_generation INTEGER NOT NULL DEFAULT 0,"
                + " stop_reason INTEGER NOT NULL DEFAULT -256, trace_tag TEXT, backoff_on_system_interruptions INTEGER,"
                + " required_network_type INTEGER NOT NULL DEFAULT 0, required_network_request BLOB,"
                + " requires_charging INTEGER NOT NULL DEFAULT 0, requires_device_idle INTEGER NOT NULL DEFAULT 0,"
                + " requires_battery_not_low INTEGER NOT NULL DEFAULT 0, requires_storage_not_low INTEGER NOT NULL DEFAULT 0,"
                + " trigger_content_update_delay INTEGER NOT NULL DEFAULT -1,"
                + " trigger_max_content_delay INTEGER NOT NULL DEFAULT -1, content_uri_triggers BLOB)");
        db.execSQL("CREATE TABLE workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL,"
                + " PRIMARY KEY(name, work_spec_id), FOREIGN KEY(work_spec_id) REFERENCES workspec(id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL,"
                + " PRIMARY KEY(tag, work_spec_id), FOREIGN KEY(work_spec_id) REFERENCES workspec(id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE dependency (work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL,"
                + " PRIMARY KEY(work_spec_id, prerequisite_id), FOREIGN KEY(work_spec_id) REFERENCES workspec(id) ON DELETE CASCADE,"
                + " FOREIGN KEY(prerequisite_id) REFERENCES workspec(id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /** The tag table's queries. */
    public synchronized TagDao x() {
        if (tagDao == null) {
            tagDao = new TagDao(this);
        }
        return tagDao;
    }

    /** Runs body in one transaction, which commits when it returns. */
    public <V> V runInTransaction(Callable<V> body) {
        beginTransaction();
        try {
            V result = body.call();
            setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            endTransaction();
        }
    }
}

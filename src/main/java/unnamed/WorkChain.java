package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Unique work: the requests enqueued together under one name.
 */
public final class WorkChain {
    public static final String TAG = WorkLogger.tagWithPrefix("EnqueueRunnable");
    public final WorkLauncher launcher;
    public final String name;
    public final ExistingWorkPolicy policy;
    public final List<? extends IdentifiedRecord> work;
    /** The ids of the chain's work specs. */
    public final List<String> ids = new ArrayList<>();

    /**
     * Callers pass 0 as the last argument.
     */
    public WorkChain(WorkLauncher launcher, String name, ExistingWorkPolicy policy, List<? extends IdentifiedRecord> work, int unused) {
        this.launcher = launcher;
        this.name = name;
        this.policy = policy;
        this.work = work;
        for (IdentifiedRecord request : work) {
            ids.add(request.workSpec.id);
        }
    }

    /** The ids of the work this chain waits on: a chain here has no parent chains, so none. */
    public static HashSet<String> collectPrerequisites(WorkChain chain) {
        return new HashSet<>();
    }

    /**
     * Stores the work on the manager's task executor and then schedules it.
     */
    public final void enqueue() {
        launcher.taskExecutor.execute(() -> {
            if (insert()) {
                launcher.schedule();
            }
        });
    }

    /**
     * Stores the requests under the name, unless work of that name is still unfinished (KEEP).
     * Returns whether anything was stored.
     */
    public final boolean insert() {
        SQLiteDatabase db = launcher.workDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            try (Cursor cursor = db.rawQuery("SELECT state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)",
                    new String[]{name})) {
                while (cursor.moveToNext()) {
                    if (!WorkState.values()[cursor.getInt(0)].isFinished()) {
                        WorkLogger.get().debug(TAG, "Keeping pending work " + name);
                        return false;
                    }
                }
            }
            long now = System.currentTimeMillis();
            for (IdentifiedRecord request : work) {
                Player2 spec = request.workSpec;
                spec.lastEnqueueTime = now;
                db.insertOrThrow("workspec", null, spec.toValues());
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("work_spec_id", spec.id);
                db.insertOrThrow("workname", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}

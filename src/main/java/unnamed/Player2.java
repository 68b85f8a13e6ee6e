/*
 * Holds the stored record of one work request: its id and worker class, run state, timing,
 * back-off settings, constraints and data. calculateNextRunTime works out when it runs next from
 * lastEnqueueTime, choosing between back-off, initial delay and interval by runAttemptCount,
 * intervalDuration and periodCount. toValues and fromCursor carry twelve of the fields to and from
 * database row columns, with enums stored as ordinals, so every other field is back at its default
 * after a round trip. copy makes a field-by-field duplicate with a new worker class and input.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A work spec: the stored form of one work request and its run state (table workspec).
 */
public final class Player2 {
    public static final String TAG = WorkLogger.tagWithPrefix("WorkSpec");
    /** The largest back-off between attempts: five hours. */
    public static final long MAX_BACKOFF_MILLIS = 18000000L;

    public final String id;
    /**
     * Stored as its ordinal by toValues and restored by index in fromCursor.
     */
    public WorkState state = WorkState.ENQUEUED;
    public final String workerClassName;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public NetworkConstraints constraints = NetworkConstraints.DEFAULT;
    /**
     * Above zero, calculateNextRunTime takes the back-off branch and ignores the delay and
     * interval.
     */
    public int runAttemptCount;
    /**
     * Back-off base of 30 s, which doubles with each attempt after the first.
     */
    public long backoffDelayDuration = 30000L;
    /**
     * Base time that every branch of calculateNextRunTime adds its wait to.
     */
    public long lastEnqueueTime = -1L;
    /**
     * Zero means the first period is still ahead, so the initial delay applies even to periodic
     * work.
     */
    public int periodCount;
    public int generation;
    public WorkData input = WorkData.EMPTY;

    /**
     * Leaves every other field at its declared default.
     */
    public Player2(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public String inputMergerClassName;
    public WorkData output = WorkData.EMPTY;
    public BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
    public long minimumRetentionDuration;
    public long scheduleRequestedAt = -1L;
    public boolean expedited;
    public OutOfQuotaPolicy outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
    public long nextScheduleTimeOverride = Long.MAX_VALUE;
    public int nextScheduleTimeOverrideGeneration;
    public int stopReason = -256;
    public String traceTag;
    public Boolean backoffOnSystemInterruptions;

    /** A spec with every column of its row (WorkerAction reads one by id). */
    public Player2(String id, WorkState state, String workerClassName, String inputMergerClassName, WorkData input,
            WorkData output, long initialDelay, long intervalDuration, long flexDuration, NetworkConstraints constraints,
            int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration, long lastEnqueueTime,
            long minimumRetentionDuration, long scheduleRequestedAt, boolean expedited, OutOfQuotaPolicy outOfQuotaPolicy,
            int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration,
            int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
        // Java needs the delegating call first, and the assignments below then replace its
        // defaults with the row's values.
        this(id, workerClassName);
        this.state = state;
        this.inputMergerClassName = inputMergerClassName;
        this.input = input;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.minimumRetentionDuration = minimumRetentionDuration;
        this.scheduleRequestedAt = scheduleRequestedAt;
        this.expedited = expedited;
        this.outOfQuotaPolicy = outOfQuotaPolicy;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.nextScheduleTimeOverrideGeneration = nextScheduleTimeOverrideGeneration;
        this.stopReason = stopReason;
        this.traceTag = traceTag;
        this.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
    }

    /** The same spec with another worker class and input. */
    public final Player2 copy(String workerClassName, WorkData input) {
        // Fields are assigned by reference, so objects such as constraints and output are the same
        // instances in both specs.
        Player2 spec = new Player2(id, workerClassName);
        spec.state = state;
        spec.initialDelay = initialDelay;
        spec.intervalDuration = intervalDuration;
        spec.flexDuration = flexDuration;
        spec.constraints = constraints;
        spec.runAttemptCount = runAttemptCount;
        spec.backoffDelayDuration = backoffDelayDuration;
        spec.lastEnqueueTime = lastEnqueueTime;
        spec.periodCount = periodCount;
        spec.generation = generation;
        spec.input = input;
        spec.inputMergerClassName = inputMergerClassName;
        spec.output = output;
        spec.backoffPolicy = backoffPolicy;
        spec.minimumRetentionDuration = minimumRetentionDuration;
        spec.scheduleRequestedAt = scheduleRequestedAt;
        spec.expedited = expedited;
        spec.outOfQuotaPolicy = outOfQuotaPolicy;
        spec.nextScheduleTimeOverride = nextScheduleTimeOverride;
        spec.nextScheduleTimeOverrideGeneration = nextScheduleTimeOverrideGeneration;
        spec.stopReason = stopReason;
        spec.traceTag = traceTag;
        spec.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
        return spec;
    }

    public final boolean isPeriodic() {
        // A zero interval means one-time work.
        return intervalDuration != 0L;
    }

    /**
     * When the work may run next: a retry waits an exponential back-off from the last enqueue
     * time; the first run waits the initial delay; each later period starts one interval after
     * the run before it ended.
     */
    public final long calculateNextRunTime() {
        // A retry takes precedence over the period logic, whatever kind of work this is.
        if (runAttemptCount > 0) {
            // The shift doubles the wait per attempt: a base of 30000 with runAttemptCount 3 gives
            // 30000 << 2 = 120000 ms, and capping the shift at 30 keeps 30000 << 30, about 3.2e13,
            // inside a long.
            long backoff = backoffDelayDuration << Math.min(runAttemptCount - 1, 30);
            // The cap bounds the wait: at the default base, attempt 11 gives 30000 << 10 =
            // 30720000, which is cut to 18000000 (five hours).
            return lastEnqueueTime + Math.min(backoff, MAX_BACKOFF_MILLIS);
        }
        // One-time work, and periodic work before its first period, waits the initial delay.
        if (!isPeriodic() || periodCount == 0) {
            return lastEnqueueTime + initialDelay;
        }
        // Later periods wait one full interval, and flexDuration plays no part here.
        return lastEnqueueTime + intervalDuration;
    }

    /**
     * Writes only the twelve persisted columns; input, output, backoffPolicy, expedited and the
     * remaining fields are not stored.
     */
    public final ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // The ordinal ties stored rows to the enum's declaration order, so reordering WorkState
        // would misread existing rows.
        values.put("state", state.ordinal());
        values.put("worker_class_name", workerClassName);
        values.put("initial_delay", initialDelay);
        values.put("interval_duration", intervalDuration);
        values.put("flex_duration", flexDuration);
        values.put("run_attempt_count", runAttemptCount);
        values.put("backoff_delay_duration", backoffDelayDuration);
        values.put("last_enqueue_time", lastEnqueueTime);
        values.put("period_count", periodCount);
        values.put("generation", generation);
        // Only the network type of the constraints is kept, again by ordinal, and fromCursor
        // rebuilds the rest.
        values.put("required_network_type", constraints.networkType.ordinal());
        return values;
    }

    /**
     * Reads the row under the cursor. Only the network type of the constraints is stored.
     */
    public static Player2 fromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // query must select all twelve columns that toValues writes.
        Player2 spec = new Player2(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("worker_class_name")));
        // An ordinal outside WorkState's range throws ArrayIndexOutOfBoundsException.
        spec.state = WorkState.values()[cursor.getInt(cursor.getColumnIndexOrThrow("state"))];
        spec.initialDelay = cursor.getLong(cursor.getColumnIndexOrThrow("initial_delay"));
        spec.intervalDuration = cursor.getLong(cursor.getColumnIndexOrThrow("interval_duration"));
        spec.flexDuration = cursor.getLong(cursor.getColumnIndexOrThrow("flex_duration"));
        spec.runAttemptCount = cursor.getInt(cursor.getColumnIndexOrThrow("run_attempt_count"));
        spec.backoffDelayDuration = cursor.getLong(cursor.getColumnIndexOrThrow("backoff_delay_duration"));
        spec.lastEnqueueTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_enqueue_time"));
        spec.periodCount = cursor.getInt(cursor.getColumnIndexOrThrow("period_count"));
        spec.generation = cursor.getInt(cursor.getColumnIndexOrThrow("generation"));
        NetworkType networkType = NetworkType.values()[cursor.getInt(cursor.getColumnIndexOrThrow("required_network_type"))];
        // NOT_REQUIRED keeps NetworkConstraints.DEFAULT, so an unconstrained spec reuses that
        // shared instance.
        if (networkType != NetworkType.NOT_REQUIRED) {
            // Builds constraints that carry only the network type: the four flags false, both
            // longs -1 and DEFAULT's content URI triggers.
            spec.constraints = new NetworkConstraints(new NetworkRequestHolder(null), networkType,
                    false, false, false, false, -1L, -1L, NetworkConstraints.DEFAULT.contentUriTriggers);
        }
        return spec;
    }

    @Override
    public final String toString() {
        // Only the id appears, so two specs with the same id print alike.
        return "{WorkSpec: " + id + '}';
    }
}

/*
 * Hands queued work records from the database to a list of schedulers. Inside one transaction it
 * runs three queries on the store returned by the database's w() method. It stamps the records of
 * the first two queries with the current time through countSince and merges those two lists. After
 * the transaction ends, the merged records go to every scheduler whose canSchedule returns true.
 * The third query's records go to every scheduler whose canSchedule returns false.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public abstract class Schedulers {

	public static final String TAG = WorkLogger.tagWithPrefix("Schedulers");

	/**
	 * The clock is read once per call, so every record in the list is stamped with the same time.
	 * An empty list skips the clock read.
	 */
	public static void setLastScheduledTime(SettingsStore settingsStore, DispatchScope scope, List<Player2> orphanedWorkSpecs) {
		if (orphanedWorkSpecs.size() > 0) {
			long now = System.currentTimeMillis();
			for (Player2 o : orphanedWorkSpecs) {
				settingsStore.countSince(now, o.id);
			}
		}
	}

	public static void schedule(ExecutorConfig configuration, WorkDatabase workDatabase, List<WorkScheduler> schedulers) {
		// A null or empty scheduler list returns before any query runs, so no records are stamped.
		if (schedulers == null || schedulers.size() == 0) {
			return;
		}

		SettingsStore settingsStore = workDatabase.w();
		List<Player2> eligibleWorkSpecsForScheduling;
		List<Player2> allEligibleWorkSpecsInDatabase;
		List<Player2> workSpecsForOtherSchedulers;

		// The queries and the scheduled marks share one transaction.
		workDatabase.beginTransaction();
		try {
			eligibleWorkSpecsForScheduling = (List<Player2>)CommonUtils.runInTransaction(settingsStore.database, true, false, new QueryLambda(13));
			setLastScheduledTime(settingsStore, configuration.retryPolicy, eligibleWorkSpecsForScheduling);

			int limit = configuration.maxRetries;
			// The configured maxRetries value is passed as this query's limit.
			allEligibleWorkSpecsInDatabase = (List<Player2>)CommonUtils.runInTransaction(settingsStore.database, true, false, new ScheduledLimitQuery(limit, 1));
			setLastScheduledTime(settingsStore, configuration.retryPolicy, allEligibleWorkSpecsInDatabase);

			// The first query's records are appended to the second query's list, so capable
			// schedulers receive both in one array; the merged list is not deduplicated.
			allEligibleWorkSpecsInDatabase.addAll(eligibleWorkSpecsForScheduling);
			workSpecsForOtherSchedulers = (List<Player2>)CommonUtils.runInTransaction(settingsStore.database, true, false, new QueryLambda(16));
			// This is reached only if every query and stamp succeeded. Otherwise endTransaction
			// rolls the work back.
			workDatabase.setTransactionSuccessful();
		} finally {
			workDatabase.endTransaction();
		}

		// Scheduling starts only after the transaction has ended.
		if (allEligibleWorkSpecsInDatabase.size() > 0) {
			Player2[] enqueuedWorkSpecsArray = allEligibleWorkSpecsInDatabase
					.toArray(new Player2[allEligibleWorkSpecsInDatabase.size()]);

			// Delegate to the underlying schedulers.
			for (WorkScheduler scheduler : schedulers) {
				if (scheduler.canSchedule()) {
					scheduler.schedule(enqueuedWorkSpecsArray);
				}
			}
		}
		if (workSpecsForOtherSchedulers.size() > 0) {
			Player2[] otherWorkSpecsArray = workSpecsForOtherSchedulers
					.toArray(new Player2[workSpecsForOtherSchedulers.size()]);
			// Delegate to the underlying schedulers.
			for (WorkScheduler scheduler : schedulers) {
				// The third query's records go only to schedulers whose canSchedule returns false.
				if (!scheduler.canSchedule()) {
					scheduler.schedule(otherWorkSpecsArray);
				}
			}
		}
	}

}

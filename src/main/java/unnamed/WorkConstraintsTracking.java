/*
 * Holds a logging tag and one helper that starts constraint tracking as a coroutine. The scope
 * comes from MediaParsingUtils.createScope over the dispatcher, EmptyCoroutineContext adds nothing
 * to it, and CoroutineStart.DEFAULT schedules the Worker2 at once. The caller can cancel the
 * returned Job to stop it.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public abstract class WorkConstraintsTracking {
    public static final String TAG = WorkLogger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Starts a Worker2 for the receiver in a scope built on the given dispatcher and returns its
     * Job.
     */
    public static final Job launchTracking(ConstraintsTracker receiver, Player2 trackers, CoroutineDispatcher dispatcher, EventDelegate listener) {
        PlayerUtils.requireNotNullParameter(receiver, "<this>");
        PlayerUtils.requireNotNullParameter(dispatcher, "dispatcher");
        PlayerUtils.requireNotNullParameter(listener, "listener");
        return BuildersKt.launch(MediaParsingUtils.createScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new Worker2(receiver, trackers, listener, null, 5));
    }
}

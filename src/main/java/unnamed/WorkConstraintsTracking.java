package unnamed;

public abstract class WorkConstraintsTracking {
    public static final String TAG = WorkLogger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Starts a Worker2 for the receiver in a scope built on the given dispatcher and returns its
     * TaskHandle.
     */
    public static final TaskHandle launchTracking(ConstraintsTracker receiver, Player2 trackers, BaseEventLoop dispatcher, EventDelegate listener) {
        PlayerUtils.requireNotNullParameter(receiver, "<this>");
        PlayerUtils.requireNotNullParameter(dispatcher, "dispatcher");
        PlayerUtils.requireNotNullParameter(listener, "listener");
        return BaseTag.launch(MediaParsingUtils.createScope(dispatcher), null, null, new Worker2(receiver, trackers, listener, null, 5), 3);
    }
}

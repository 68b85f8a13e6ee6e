/*
 * Contract for components bound to a player looper and identity. They rank track formats, create a
 * TaskWorker per format, and may override the start, stop and prepare hooks, which default to
 * no-ops and an empty result.
 */
package unnamed;

import android.os.Looper;

public interface TaskRunner3 {

    public final static DefaultTaskRunner DEFAULT = new DefaultTaskRunner();

    void attach(Looper playerLooper, PlayerIdentity playerId);

    int priority(TrackFormat format);

    TaskWorker createWorker(ListenerBroadcaster listenerBroadcaster, TrackFormat format);

    default void onStart() {}

    default void onStop() {}

    default Callback5 prepare(ListenerBroadcaster listenerBroadcaster, TrackFormat format) {
        return Callback5.EMPTY_LIST;
    }
}

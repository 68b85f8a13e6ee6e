/*
 * Default connection callbacks, plus a helper that checks media items before use. onConnect builds
 * and caches a default configuration on the controller record. onConnectError completes at once
 * with a result bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public interface MediaCallback {
    /**
     * Fails the whole batch with UnsupportedOperationException if any item has no local
     * configuration. Otherwise, including for an empty list, it returns an immediate future of the
     * same list.
     */
    static FrameSource validateItems(List list) {
        for (ElementValue item : (List<ElementValue>) list) {
            if (item.localConfig == null) {
                return FutureUtils.failed(new UnsupportedOperationException());
            }
        }
        return FutureUtils.completed(list);
    }

    default SessionConfig onConnect(ControllerRecord controllerRecord, ControllerInfo controllerInfo) {
        // Built once per record; later calls return the SessionConfig cached in b.
        if (controllerRecord.b == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("androidx.media3.session.CALLBACK_NOT_IMPLEMENTED", true);
            SessionCommands emptyCommands = SessionCommands.EMPTY;
            PlaybackState2 emptyState = PlaybackState2.b;
            SessionCommands sessionCommands = SessionCommands.EMPTY;
            // These getClass() calls act as null checks on the shared empty constants.
            sessionCommands.getClass();
            PlaybackState2 playbackState = PlaybackState2.b;
            playbackState.getClass();
            controllerRecord.b = new SessionConfig(true, sessionCommands, playbackState, null, null, bundle);
        }
        return controllerRecord.b;
    }

    default FrameSource onConnectError(ControllerRecord controllerRecord, ControllerInfo controllerInfo, SessionCommandInfo eventDispatcher, Bundle bundle) {
        // Completes immediately with a Bundle3 built from -6, whatever the arguments.
        return FutureUtils.completed(new Bundle3(-6));
    }
}

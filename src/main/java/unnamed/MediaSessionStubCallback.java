/*
 * Handles a controller event in one of two ways, chosen by kind. Kind 0 makes sure the session
 * host is ready and hands its player to a result callback. Any other kind removes the queue item
 * whose media id equals the stored item's. It logs a warning and does nothing when that id is
 * empty or the timeline command is unavailable.
 */
package unnamed;

import android.text.TextUtils;

public final class MediaSessionStubCallback implements VolumeListener {
    public final int kind;
    public final EventHost session;
    public final Object item;

    public MediaSessionStubCallback(EventHost eventHost, Object obj2, int i) {
        this.kind = i;
        this.session = eventHost;
        this.item = obj2;
    }

    @Override
    public final void onEvent(c41 controllerInfo) {
        String str;
        switch (this.kind) {
            case 0:
                ResultCallback callback = (ResultCallback) this.item;
                ControllerHost host = this.session.host;
                // ensureReady is called before the player is read, here and in the removal path.
                host.ensureReady();
                callback.deliver(host.player);
                return;
            default:
                str = ((MediaItemInfo3) this.item).mediaId;
                // TextUtils.isEmpty treats both null and the empty string as missing.
                if (TextUtils.isEmpty((CharSequence) str)) {
                    MediaUtils3.logWarning("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
                    return;
                }
                ControllerHost sessionHost = this.session.host;
                sessionHost.ensureReady();
                PlaybackController player = sessionHost.player;
                // Command 17 must be available before the timeline is read; the warning names it
                // COMMAND_GET_TIMELINE.
                if (!player.isCommandAvailable(17)) {
                    MediaUtils3.logWarning("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
                    return;
                }
                Timeline currentTimeline = player.getCurrentTimeline();
                Window2 window2 = new Window2();
                int windowCount = currentTimeline.getWindowCount();
                // Scans windows in order and removes only the first match, so later items with the
                // same id stay; no match changes nothing.
                for (int i = 0; i < windowCount; i++) {
                    // window2 is reused as the out-parameter for every getWindow call.
                    String str2 = currentTimeline.getWindow(i, window2, 0L).mediaItem.id;
                    if (TextUtils.equals(str2, str)) {
                        player.removeMediaItem(i);
                        return;
                    }
                }
                return;
        }
    }
}

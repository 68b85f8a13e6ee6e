/*
 * Keeps the last playback snapshot from the playback thread, with counters for pending
 * acknowledgements and discontinuities, and resolves the current window index from it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The player's side of the playback state: what its playback thread reported, and masking while operations are pending. */
public final class PlayerCore {
    public final List holders = new ArrayList();
    public final Period period = new Period();
    public PlaybackSnapshot playbackState;
    public int pendingOperationAcks;
    public boolean hasPendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex = -1;
    public long maskingPositionMs;

    public int currentWindowIndex() {
        if (playbackState.timeline.isEmpty()) {
            // An empty timeline has no period to look up, so the masked index stands in, and its
            // unset value -1 maps to 0.
            return maskingWindowIndex == -1 ? 0 : maskingWindowIndex;
        }
        // Looks up the snapshot's period by uid, filling the shared period object, and reads its
        // window index.
        return playbackState.timeline.getPeriodByUid(playbackState.periodId.periodUid, period).windowIndex;
    }

    public void updateState(PlaybackSnapshot info, int changeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionMs, int oldWindowIndex, boolean repeatCurrentItem) {
        playbackState = info;
    }
}

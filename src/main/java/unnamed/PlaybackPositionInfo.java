/*
 * Holds an immutable snapshot of a position change. It keeps positionUs, contentPositionMs, and
 * for both the old and new side the timeline, window index, period id and position. Two snapshots
 * are equal only when all ten fields match, and hashCode hashes the same ten fields so equal
 * snapshots hash alike.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackPositionInfo {
    public final long contentPositionMs;
    public final long newPositionMs;
    public final Item2 newPeriodId;
    public final Timeline newTimeline;
    public final int newWindowIndex;
    public final int oldWindowIndex;
    public final Item2 oldPeriodId;
    public final Timeline oldTimeline;
    public final long oldPositionMs;
    public final long positionUs;

    /**
     * Parameters run positionUs, then the old timeline, window index, period id and position, then
     * the same four for the new side, then contentPositionMs. Swapping two same-typed arguments
     * compiles silently.
     */
    public PlaybackPositionInfo(long j, Timeline timeline, int i, Item2 item2, long j2, Timeline timeline2, int i2, Item2 item22, long j3, long j4) {
        this.positionUs = j;
        this.oldTimeline = timeline;
        this.oldWindowIndex = i;
        this.oldPeriodId = item2;
        this.oldPositionMs = j2;
        this.newTimeline = timeline2;
        this.newWindowIndex = i2;
        this.newPeriodId = item22;
        this.newPositionMs = j3;
        this.contentPositionMs = j4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check makes null and every other type unequal.
        if (obj == null || PlaybackPositionInfo.class != obj.getClass()) {
            return false;
        }
        PlaybackPositionInfo playbackPositionInfo = (PlaybackPositionInfo) obj;
        // Primitive fields are compared first, so the Objects.equals calls, which treat two nulls
        // as equal, run only when every number already matches.
        return this.positionUs == playbackPositionInfo.positionUs && this.oldWindowIndex == playbackPositionInfo.oldWindowIndex && this.oldPositionMs == playbackPositionInfo.oldPositionMs && this.newWindowIndex == playbackPositionInfo.newWindowIndex && this.newPositionMs == playbackPositionInfo.newPositionMs && this.contentPositionMs == playbackPositionInfo.contentPositionMs && Objects.equals(this.oldTimeline, playbackPositionInfo.oldTimeline) && Objects.equals(this.oldPeriodId, playbackPositionInfo.oldPeriodId) && Objects.equals(this.newTimeline, playbackPositionInfo.newTimeline) && Objects.equals(this.newPeriodId, playbackPositionInfo.newPeriodId);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.positionUs), this.oldTimeline, Integer.valueOf(this.oldWindowIndex), this.oldPeriodId, Long.valueOf(this.oldPositionMs), this.newTimeline, Integer.valueOf(this.newWindowIndex), this.newPeriodId, Long.valueOf(this.newPositionMs), Long.valueOf(this.contentPositionMs));
    }
}

/*
 * Presents a multi-period streaming manifest as a timeline with exactly one window spanning all
 * its periods. Period uids are Integers offset by firstPeriodIndex, and getIndexOfPeriod,
 * getUidOfPeriod and getPeriod all use that same offset. getWindow reports the precomputed start,
 * duration and offset fields and, for a live manifest without a known total duration, moves the
 * default start position by the requested projection and snaps it to the start of the video
 * segment that contains it.
 */
package unnamed;

import java.util.List;

public final class HlsPlaylistTimeline extends Timeline {

    /**
     * Sentinel for an unknown time; TRACK_TYPE_VIDEO is the adaptation-set type matched when
     * searching for video.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int INDEX_UNSET = -1;
    private static final int TRACK_TYPE_VIDEO = 2;

    public final long startTimeUs;
    public final long windowDurationUs;
    public final long defaultStartPositionUs;
    public final int firstPeriodIndex;
    public final long offsetInFirstPeriodUs;
    public final long durationUs;
    public final long windowStartPositionUs;
    public final StreamManifest playlist;
    public final ElementValue mediaItem;
    public final PlaybackSettings liveConfig;

    public HlsPlaylistTimeline(
            long startTimeUs,
            long windowDurationUs,
            long defaultStartPositionUs,
            int firstPeriodIndex,
            long offsetInFirstPeriodUs,
            long durationUs,
            long windowStartPositionUs,
            StreamManifest playlist,
            ElementValue mediaItem,
            PlaybackSettings liveConfig) {
        // A dynamic manifest requires a live configuration and a static one forbids it; any other
        // combination fails at construction.
        PlayerUtils.checkStateFlag(playlist.dynamic == (liveConfig != null));
        this.startTimeUs = startTimeUs;
        this.windowDurationUs = windowDurationUs;
        this.defaultStartPositionUs = defaultStartPositionUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.offsetInFirstPeriodUs = offsetInFirstPeriodUs;
        this.durationUs = durationUs;
        this.windowStartPositionUs = windowStartPositionUs;
        this.playlist = playlist;
        this.mediaItem = mediaItem;
        this.liveConfig = liveConfig;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        if (!(uid instanceof Integer)) {
            return INDEX_UNSET;
        }

        // Reverses getUidOfPeriod: uid 7 with firstPeriodIndex 5 gives index 2, accepted only if
        // it is below the period count; non-Integer uids give INDEX_UNSET.
        int periodIndex = (int) uid - firstPeriodIndex;
        return periodIndex >= 0 && periodIndex < getPeriodCount() ? periodIndex : INDEX_UNSET;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        PlayerUtils.checkIndex(periodIndex, getPeriodCount());
        Object id = setIds ? playlist.getPeriod(periodIndex).id : null;
        Object uid = setIds ? (firstPeriodIndex + periodIndex) : null;
        // The period's position in the window is its start relative to period 0 minus
        // offsetInFirstPeriodUs; e.g. starting 10000 ms later with a 2000000 us offset gives
        // 8000000 us.
        period.set(
                id,
                uid,
                0,
                playlist.getPeriodDurationUs(periodIndex),
                Util.msToUs(
                        playlist.getPeriod(periodIndex).startMs - playlist.getPeriod(0).startMs)
                        - offsetInFirstPeriodUs,
                AdPlaybackInfo.NONE,
                false);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return playlist.periods.size();
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        PlayerUtils.checkIndex(periodIndex, getPeriodCount());
        return firstPeriodIndex + periodIndex;
    }

    @Override
    public final Window2 getWindow(
            int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        PlayerUtils.checkIndex(windowIndex, 1);
        long windowDefaultStartPositionUs = windowStartPositionUs;
        adjustDefaultPosition:
        if (playlist.dynamic && playlist.minUpdatePeriodMs != TIME_UNSET && playlist.durationMs == TIME_UNSET) {
            if (defaultPositionProjectionUs > 0) {
                windowDefaultStartPositionUs += defaultPositionProjectionUs;
                // A projection that pushes the default position past durationUs unsets it and
                // skips snapping.
                if (windowDefaultStartPositionUs > durationUs) {
                    // The projected position lies beyond the end of the window.
                    windowDefaultStartPositionUs = TIME_UNSET;
                    break adjustDefaultPosition;
                }
            }
            // Find the period containing the default position
            long positionInPeriodUs = offsetInFirstPeriodUs + windowDefaultStartPositionUs;
            long periodDurationUs = playlist.getPeriodDurationUs(0);
            int periodIndex = 0;
            while (periodIndex < playlist.periods.size() - 1
                    && positionInPeriodUs >= periodDurationUs) {
                positionInPeriodUs -= periodDurationUs;
                periodIndex++;
                periodDurationUs = playlist.getPeriodDurationUs(periodIndex);
            }
            ManifestPeriod period = playlist.getPeriod(periodIndex);
            List adaptationSets = period.adaptationSets;
            int videoIndex = INDEX_UNSET;
            // Only the first video adaptation set is used; without one the position is left
            // unsnapped.
            for (int index = 0; index < adaptationSets.size(); index++) {
                if (((MediaAdaptationSet) adaptationSets.get(index)).type == TRACK_TYPE_VIDEO) {
                    videoIndex = index;
                    break;
                }
            }
            if (videoIndex != INDEX_UNSET) {
                // Snap the default position to the start of the video segment containing it.
                SegmentIndex snapIndex = ((StreamRepresentation) ((MediaAdaptationSet) period.adaptationSets
                        .get(videoIndex)).representations.get(0)).getSegmentIndex();
                if (snapIndex != null && snapIndex.getSegmentCount(periodDurationUs) != 0) {
                    // Replaces the in-period position with the start time of its segment; e.g. 7.5
                    // s with 2 s segments moves to 6 s, pulling the default back 1.5 s.
                    windowDefaultStartPositionUs = snapIndex.getTimeUs(snapIndex.getSegmentNum(
                            positionInPeriodUs,
                            periodDurationUs))
                            + windowDefaultStartPositionUs - positionInPeriodUs;
                }
            }
        }
        // The window is marked seekable and covers periods 0 through getPeriodCount() - 1.
        window.set(Window2.SINGLE_WINDOW_UID, mediaItem, playlist,
                startTimeUs, windowDurationUs, defaultStartPositionUs,
                true,
                playlist.dynamic && playlist.minUpdatePeriodMs != TIME_UNSET && playlist.durationMs == TIME_UNSET,
                liveConfig, windowDefaultStartPositionUs,
                durationUs,
                0, getPeriodCount() - 1,
                offsetInFirstPeriodUs);
        return window;
    }
}

/*
 * Holds one timeline window's item, times, flags and period range in mutable fields that set
 * overwrites together, so one instance can be refilled and handed back in place. isLive depends
 * only on whether a live configuration is present. equals and hashCode cover every field, the uid
 * included.
 */
package unnamed;

import java.util.Objects;

/** One window of a timeline: its media item, times, seek and live flags, and its periods. */
public final class Window2 {
    /** Uid of a timeline's only window. */
    public static final Object SINGLE_WINDOW_UID = new Object();

    /**
     * Defaults to the shared marker object, so two fresh windows compare equal by uid until set
     * gives them other uids.
     */
    public Object uid = SINGLE_WINDOW_UID;
    public ElementValue mediaItem;
    public Object manifest;
    public long presentationStartTimeMs;
    public long windowStartTimeUs;
    public long elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable;
    public boolean isDynamic;
    public PlaybackSettings liveConfiguration;
    public boolean isPlaceholder;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;

    /**
     * Overwrites every field and returns this for chaining; a caller that reuses one window loses
     * its earlier values.
     */
    public Window2 set(Object uid, ElementValue mediaItem, Object manifest, long presentationStartTimeMs,
            long windowStartTimeUs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic,
            PlaybackSettings liveConfiguration, long defaultPositionUs, long durationUs, int firstPeriodIndex,
            int lastPeriodIndex, long positionInFirstPeriodUs) {
        this.uid = uid;
        this.mediaItem = mediaItem;
        this.manifest = manifest;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeUs = windowStartTimeUs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        // Always cleared here, so a window marked as a placeholder stops being one after set; a
        // caller that needs the flag must set it afterwards.
        this.isPlaceholder = false;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        return this;
    }

    /**
     * True whenever a live configuration is present, whatever isDynamic holds.
     */
    public boolean isLive() {
        return liveConfiguration != null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Window2)) {
            return false;
        }
        Window2 w = (Window2) obj;
        return Objects.equals(uid, w.uid) && Objects.equals(mediaItem, w.mediaItem) && Objects.equals(manifest, w.manifest)
                && Objects.equals(liveConfiguration, w.liveConfiguration)
                && presentationStartTimeMs == w.presentationStartTimeMs && windowStartTimeUs == w.windowStartTimeUs
                && elapsedRealtimeEpochOffsetMs == w.elapsedRealtimeEpochOffsetMs && isSeekable == w.isSeekable
                && isDynamic == w.isDynamic && isPlaceholder == w.isPlaceholder && defaultPositionUs == w.defaultPositionUs
                && durationUs == w.durationUs && firstPeriodIndex == w.firstPeriodIndex
                && lastPeriodIndex == w.lastPeriodIndex && positionInFirstPeriodUs == w.positionInFirstPeriodUs;
    }

    @Override
    public int hashCode() {
        int h = Objects.hash(uid, mediaItem, manifest, liveConfiguration);
        for (long v : new long[] {presentationStartTimeMs, windowStartTimeUs, elapsedRealtimeEpochOffsetMs,
                defaultPositionUs, durationUs, positionInFirstPeriodUs}) {
            h = h * 31 + Long.hashCode(v);
        }
        // The three flags are packed as bits worth 1, 2 and 4; for example, seekable and
        // placeholder but not dynamic add 5.
        h = h * 31 + (isSeekable ? 1 : 0) + (isDynamic ? 2 : 0) + (isPlaceholder ? 4 : 0);
        // The period indexes go last; with first 0 and last 2, this step multiplies h by 31 twice
        // and adds 2.
        return (h * 31 + firstPeriodIndex) * 31 + lastPeriodIndex;
    }
}

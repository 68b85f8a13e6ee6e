/*
 * Wraps another media source so that its periods play only a clipped span of the first window.
 * Each timeline from the wrapped source passes through onItem and refreshClipping. These turn the
 * configured start and end into bounds within the period, push them into every live ClippedPeriod,
 * and publish a SourceInfo. createPeriod wraps each inner period and records it in mediaPeriods so
 * later refreshes and errors reach it. A clipping failure is kept in loadError, skips later
 * timeline updates, and is thrown from prepareSource until releaseSourceInternal clears it.
 */
package unnamed;

import java.util.ArrayList;

public final class ClippingMediaPeriodSource extends SourceSubscriber {
    public final ClippingState clipping;
    public final ArrayList mediaPeriods;
    public final Window2 window;
    /**
     * Clip bounds measured in period time; Long.MIN_VALUE means the clip has no end and runs to
     * the end of the window.
     */
    public long windowEndUs;
    public long windowStartUs;
    /**
     * Set when building the SourceInfo fails; while set, timeline updates are ignored.
     */
    public ClippingException loadError;
    public SourceInfo currentSource;


    public ClippingMediaPeriodSource(BitmapLoadCallback builderConfig) {
        super((MediaSourceBase) builderConfig.location);
        ClippingSpec clippingSpec = (ClippingSpec) builderConfig.fileName;
        this.clipping = new ClippingState(clippingSpec);
        this.mediaPeriods = new ArrayList();
        this.window = new Window2();
    }

    @Override
    public final void onItem(Timeline timeline) {
        // Once clipping has failed, later timelines are dropped so the stored error stays the one
        // reported.
        if (loadError != null) {
            return;
        }
        refreshClipping(timeline);
    }

    /**
     * The first branch recomputes bounds from the clipping settings; the second keeps the stored
     * bounds so periods that already exist are not moved. Example of the first branch: startUs
     * 1000000 and endUs 5000000, relative to a default position of 2000000, become 3000000 and
     * 7000000. With the window 500000 into its period, windowStartUs is 3500000 and windowEndUs is
     * 7500000.
     */
    public final void refreshClipping(Timeline timeline) {
        long startUs;
        long endUs;
        timeline.populateWindow(0, window);
        long windowPositionInPeriodUs = window.positionInFirstPeriodUs;
        // Existing periods keep their bounds unless clipping may change dynamically
        if (mediaPeriods.isEmpty() || currentSource == null || clipping.allowDynamicUpdates) {
            ClippingState clippingState = this.clipping;
            startUs = clippingState.startUs;
            endUs = clippingState.endUs;
            if (clippingState.relativeToDefaultPosition) {
                long defaultPositionUs = window.defaultPositionUs;
                startUs += defaultPositionUs;
                // Long.MIN_VALUE marks an open end, so it is left unshifted rather than offset
                // into a meaningless value.
                if (endUs != Long.MIN_VALUE) {
                    endUs += defaultPositionUs;
                }
            }
            this.windowStartUs = windowPositionInPeriodUs + startUs;
            this.windowEndUs = endUs != Long.MIN_VALUE ? endUs + windowPositionInPeriodUs : Long.MIN_VALUE;
            int size = mediaPeriods.size();
            for (int i = 0; i < size; i++) {
                ClippedPeriod component = (ClippedPeriod) mediaPeriods.get(i);
                long periodStartUs = this.windowStartUs;
                long periodEndUs = this.windowEndUs;
                component.startUs = periodStartUs;
                component.endUs = periodEndUs;
            }
        } else {
            // Converts the stored period-relative bounds back to window-relative values, because
            // SourceInfo is built from window-relative bounds.
            startUs = this.windowStartUs - windowPositionInPeriodUs;
            long storedEndUs = this.windowEndUs;
            endUs = storedEndUs != Long.MIN_VALUE ? storedEndUs - windowPositionInPeriodUs : Long.MIN_VALUE;
        }
        SourceInfo sourceInfo;
        try {
            // Building the SourceInfo can throw ClippingException. The error is then handed to
            // every live period so each reports it, and no new source info is published.
            sourceInfo = this.currentSource = new SourceInfo(timeline, startUs, endUs, this.clipping.allowUnseekableMedia);
        } catch (ClippingException error) {
            this.loadError = error;
            for (int i2 = 0; i2 < mediaPeriods.size(); i2++) {
                ((ClippedPeriod) mediaPeriods.get(i2)).clippingError = this.loadError;
            }
            return;
        }
        refreshSourceInfo(sourceInfo);
    }

    @Override
    public final boolean isCompatible(MediaEntry item) {
        MediaSourceBase mediaSourceBase = source;
        // Both the wrapped source's own check and an exact match of localConfiguration are
        // required.
        return mediaSourceBase.isCompatible(item) && mediaSourceBase.getMediaItem().localConfiguration.equals(item.localConfiguration);
    }

    @Override
    public final PlaybackPeriod createPeriod(Item2 mediaPeriodId, BufferAllocator allocator, long startPositionUs) {
        PlaybackPeriod period = source.createPeriod(mediaPeriodId, allocator, startPositionUs);
        // The period starts with the current clip bounds; the second argument is the negation of
        // enableInitialDiscontinuity.
        ClippedPeriod clippingMediaPeriod = new ClippedPeriod(period, !clipping.enableInitialDiscontinuity, windowStartUs, windowEndUs, 0);
        mediaPeriods.add(clippingMediaPeriod);
        return clippingMediaPeriod;
    }

    @Override
    public final void prepareSource() {
        try {
            ClippingException loadError = this.loadError;
            if (loadError != null) {
                // A stored clipping error surfaces here. rethrowUnchecked lets the checked
                // exception escape without being wrapped.
                throw loadError;
            }
            super.prepareSource();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void releasePeriod(PlaybackPeriod mediaPeriod) {
        ArrayList arrayList = mediaPeriods;
        // The period must be one this source created and has not released yet; the flag check
        // rejects anything else.
        PlayerUtils.checkStateFlag(arrayList.remove(mediaPeriod));
        PlaybackPeriod mediaPeriod2 = ((ClippedPeriod) mediaPeriod).mediaPeriod;
        source.releasePeriod(mediaPeriod2);
        // After the last period is released, and only when clipping is not dynamic, bounds are
        // recomputed from the last timeline. Because mediaPeriods is now empty, refreshClipping
        // takes its recompute branch, and the next periods get fresh bounds.
        if (arrayList.isEmpty() && !this.clipping.allowDynamicUpdates) {
            WrappingTimeline sourceInfo = currentSource;
            refreshClipping(sourceInfo.timeline);
        }
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // Clears the error and last source info so a fresh preparation starts over.
        this.loadError = null;
        this.currentSource = null;
    }
    @Override public final void updateMediaItem(MediaEntry item) { source.updateMediaItem(item);  }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

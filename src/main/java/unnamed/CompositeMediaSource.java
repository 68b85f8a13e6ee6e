/*
 * Passes each playback call on to every child source in array order. Preparing subscribes to each
 * child under its array index, creating a period asks every child for one and wraps them in a
 * Merged, and releasing a period hands each child back its own period by the same index.
 * pendingSources holds the children that have not reported a timeline yet, and the first child's
 * timeline is published only once that list is empty. Releasing the source resets timelines and
 * pendingSources, so it can be prepared again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays several sources as one, such as a video and its separate audio: each period is made of the
 * children's periods, and the timeline is the first child's once every child has one.
 */
public final class CompositeMediaSource extends SubscriberBase {
    public final boolean adjustPeriodTimeOffsets;
    public final MediaSourceBase[] sources;
    public final Timeline[] timelines;
    public final ArrayList pendingSources;

    public CompositeMediaSource(boolean adjustPeriodTimeOffsets, MediaSourceBase[] sources) {
        this.adjustPeriodTimeOffsets = adjustPeriodTimeOffsets;
        this.sources = sources;
        this.timelines = new Timeline[sources.length];
        this.pendingSources = new ArrayList(Arrays.asList(sources));
    }

    @Override
    public ElementValue getMediaItem() {
        return sources[0].getMediaItem();
    }

    @Override
    public void prepareSourceInternal(TransferListener mediaTransferListener) {
        pendingState = Util.createHandlerForCurrentLooper(null);
        for (int i = 0; i < sources.length; i++) {
            // The index passed as the child id is what onChildSourceInfoRefreshed casts back to
            // Integer to pick the timelines slot.
            subscribeTo(i, sources[i]);
        }
    }

    @Override
    public void onChildSourceInfoRefreshed(Object childId, MediaSourceBase mediaSource, Timeline timeline) {
        timelines[(Integer) childId] = timeline;
        pendingSources.remove(mediaSource);
        // Once every child has reported, any later refresh from any child publishes timelines[0]
        // again, because the list stays empty.
        if (pendingSources.isEmpty()) {
            refreshSourceInfo(timelines[0]);
        }
    }

    @Override
    public PlaybackPeriod createPeriod(Item2 item, BufferAllocator allocator, long positionUs) {
        PlaybackPeriod[] periods = new PlaybackPeriod[sources.length];
        for (int i = 0; i < sources.length; i++) {
            periods[i] = sources[i].createPeriod(item, allocator, positionUs);
        }
        return new Merged(periods);
    }

    @Override
    public void releasePeriod(PlaybackPeriod mediaPeriod) {
        PlaybackPeriod[] periods = ((Merged) mediaPeriod).periods;
        for (int i = 0; i < sources.length; i++) {
            // periods[i] belongs to sources[i] because createPeriod filled the array in that same
            // order.
            sources[i].releasePeriod(periods[i]);
        }
    }

    @Override
    public void releaseSourceInternal() {
        super.releaseSourceInternal();
        Arrays.fill(timelines, null);
        pendingSources.clear();
        pendingSources.addAll(Arrays.asList(sources));
    }

    /** A period made of one period of each child. */
    static final class Merged implements PlaybackPeriod {
        final PlaybackPeriod[] periods;

        Merged(PlaybackPeriod[] periods) {
            this.periods = periods;
        }
    }
}

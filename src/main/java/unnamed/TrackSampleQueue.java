/*
 * Exposes one track group of a SampleOwner as a SampleStream by binding it to one of the owner's
 * sample queues. sampleQueueIndex holds the state: -1 before bind, a queue index when bound, -3
 * for a group without a queue, and -2 when binding failed. readData, isReady and skipData forward
 * to the bound queue using the owner's seek position and chunk list. They report nothing read, not
 * ready or zero skipped while the owner has a reset pending. maybeThrowError turns the unbound and
 * failed states into the owner's prepare error or a TrackBindException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class TrackSampleQueue
implements SampleStream {
    public final SampleOwner owner;
    public final int trackIndex;
    public int sampleQueueIndex;

    public TrackSampleQueue(SampleOwner sampleOwner, int n) {
        this.owner = sampleOwner;
        this.trackIndex = n;
        this.sampleQueueIndex = -1;
    }

    @Override
    public final void maybeThrowError() {
        try {
            int n = this.sampleQueueIndex;
            SampleOwner sampleOwner = this.owner;
            if (n == -2) {
                sampleOwner.ensurePrepared();
                // The message names the MIME type of the first format in this stream's track
                // group.
                String string = Strings.format("Unable to bind a sample queue to TrackGroup with MIME type ", sampleOwner.trackGroups.get(this.trackIndex).formats[0].sampleMimeType, ".");
                throw new TrackBindException(string, 0);
            }
            if (n == -1) {
                sampleOwner.maybeThrowPrepareError();
                return;
            }
            // The -3 state has no queue and nothing to report.
            if (n != -3) {
                sampleOwner.maybeThrowPrepareError();
                sampleOwner.sampleQueues[n].maybeThrowError();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void bind() {
        // bind is allowed only while unbound, so a second call fails the check.
        PlayerUtils.checkArgumentFlag(this.sampleQueueIndex == -1);
        SampleOwner sampleOwner = this.owner;
        sampleOwner.ensurePrepared();
        Objects.requireNonNull(sampleOwner.trackIndexMap);
        int[] nArray = sampleOwner.trackIndexMap;
        int n2 = this.trackIndex;
        int n = nArray[n2];
        if (n == -1) {
            // -3: group without a sample queue, -2: binding failed
            n = sampleOwner.unmappedGroups.contains(sampleOwner.trackGroups.get(n2)) ? -3 : -2;
        } else {
            boolean[] claimed = sampleOwner.claimed;
            // claimed lets only one stream own each queue. A later stream mapped to the same queue
            // is marked -2.
            if (!claimed[n]) {
                claimed[n] = true;
            } else {
                n = -2;
            }
        }
        this.sampleQueueIndex = n;
    }

    @Override
    public final int readData(MultiTypeHolder multiTypeHolder, BaseState baseState, int n) {
        // A stream without a queue answers end of stream immediately: it sets flag 4 and returns
        // -4.
        if (this.sampleQueueIndex == -3) {
            baseState.setFlags(4);
            return -4;
        }
        if (this.isBound()) {
            int queueIndex = this.sampleQueueIndex;
            SampleOwner sampleOwner = this.owner;
            ArrayList arrayList = sampleOwner.chunks;
            if (!sampleOwner.isPendingReset()) {
                int searchIndex = 0;
                if (!arrayList.isEmpty()) {
                    int discardCount = 0;
                    outer:
                    while (discardCount < arrayList.size() - 1) {
                        int trackType = ((MediaChunk) arrayList.get(discardCount)).trackType;
                        int length = sampleOwner.sampleQueues.length;
                        for (int i = 0; i < length; i++) {
                            if (sampleOwner.claimed[i] && sampleOwner.sampleQueues[i].getTrackType() == trackType) {
                                break outer;
                            }
                        }
                        discardCount++;
                    }
                    Util.removeRange(arrayList, 0, discardCount);
                    MediaChunk first = (MediaChunk) arrayList.get(0);
                    Format format = first.format;
                    // downstreamFormatChanged fires only when the first chunk's format differs
                    // from the last one reported. lastFormat is then updated in either case.
                    if (!format.equals(sampleOwner.lastFormat)) {
                        sampleOwner.eventDispatcher.downstreamFormatChanged(sampleOwner.trackType, format, first.flags, first.payload, first.startTimeUs);
                    }
                    sampleOwner.lastFormat = format;
                }
                // The queue is read only when there are no chunks or the first chunk has fully
                // loaded.
                if (arrayList.isEmpty() || ((MediaChunk) arrayList.get(0)).isLoaded()) {
                    int result = sampleOwner.sampleQueues[queueIndex].readSample(multiTypeHolder, baseState, n, sampleOwner.seekPositionUs);
                    // When readSample returns -5, the holder's secondary slot holds a Format. For
                    // the primary queue that format is merged with the format of the first chunk
                    // of the matching track type, or with fallbackFormat when no chunk matches.
                    if (result == -5) {
                        Format format = (Format) multiTypeHolder.secondary;
                        Objects.requireNonNull(format);
                        if (queueIndex == sampleOwner.primaryIndex) {
                            int trackType = Comparators.trackIndexOf(sampleOwner.sampleQueues[queueIndex].getTrackType());
                            for (; searchIndex < arrayList.size() && ((MediaChunk) arrayList.get(searchIndex)).trackType != trackType; searchIndex++) {
                            }
                            Format chunkFormat;
                            if (searchIndex < arrayList.size()) {
                                chunkFormat = ((MediaChunk) arrayList.get(searchIndex)).format;
                            } else {
                                chunkFormat = sampleOwner.fallbackFormat;
                                Objects.requireNonNull(chunkFormat);
                            }
                            format = format.merge(chunkFormat);
                        }
                        multiTypeHolder.secondary = format;
                    }
                    return result;
                }
            }
        }
        // Reached when unbound, while a reset is pending, or while the first chunk is still
        // loading.
        return -3;
    }

    public final boolean isBound() {
        int n = this.sampleQueueIndex;
        // Bound means sampleQueueIndex holds a real queue index rather than one of the three
        // markers.
        return (n != -1) && (n != -3) && (n != -2);
    }

    @Override
    public final boolean isReady() {
        // Always ready, matching readData, which answers end of stream for this state at once.
        if (this.sampleQueueIndex == -3) return true;
        if (!this.isBound()) return false;
        int n = this.sampleQueueIndex;
        SampleOwner sampleOwner = this.owner;
        if (sampleOwner.isPendingReset()) return false;
        return sampleOwner.sampleQueues[n].isReady(sampleOwner.seekPositionUs);
    }

    @Override
    public final int skipData(long l) {
        if (!this.isBound()) {
            return 0;
        }
        int n = this.sampleQueueIndex;
        SampleOwner sampleOwner = this.owner;
        if (sampleOwner.isPendingReset()) {
            return 0;
        }
        SampleQueue sampleQueue = sampleOwner.sampleQueues[n];
        int n2 = sampleQueue.skipTo(l, sampleOwner.seekPositionUs);
        ArrayList arrayList = sampleOwner.chunks;
        Object object = arrayList.isEmpty() ? null : arrayList.get(arrayList.size() - 1);
        MediaChunk lastChunk = (MediaChunk) object;
        if (lastChunk != null && !lastChunk.isLoaded()) {
            int readIndex = sampleQueue.getUpstreamIndex();
            // While the last chunk is still loading, the skip is capped at that chunk's end offset
            // for this queue. Example: skipTo gives 10, the upstream index is 40 and the end
            // offset is 45, so min(10, 5) = 5 samples are discarded.
            n2 = Math.min(n2, lastChunk.getEndOffset(n) - readIndex);
        }
        sampleQueue.discardTo(n2);
        return n2;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked at run time, so the original throwable propagates
        // unchanged. The return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

/*
 * Presents one track of a sample queue as a SampleStream and hands reads and skips to a
 * SampleReader. When the queue has a seek index, the offset of the next track limits how far
 * reading and skipping may go. The first successful read or skip emits a one-time sample event
 * through the queue's owner.
 */
package unnamed;

public final class QueueSampleStream implements SampleStream {
    public final int trackIndex;
    public final SampleReader reader;
    public final SampleQueue primaryQueue;
    public final SampleQueue secondaryQueue;
    public boolean notified;

    public QueueSampleStream(SampleQueue sampleQueue, SampleQueue sampleQueue2, SampleReader sampleReader, int i) {
        this.primaryQueue = sampleQueue;
        this.secondaryQueue = sampleQueue2;
        this.reader = sampleReader;
        this.trackIndex = i;
    }

    @Override
    public final boolean isReady() {
        SampleQueue sampleQueue = this.primaryQueue;
        // Not ready while the queue is empty; otherwise the reader decides, given whether loading
        // has finished.
        if (sampleQueue.isEmpty() || !this.reader.canRead(sampleQueue.loadingFinished)) {
            return false;
        }
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    public final void notifyLoaded() {
        // The notified flag limits the event to once per stream, however many reads follow.
        if (!this.notified) {
            SampleQueue sampleQueue = this.primaryQueue;
            sampleQueue.owner.emitSampleEvent(sampleQueue.offsets[this.trackIndex], sampleQueue.sizes[this.trackIndex], 0, null, sampleQueue.startOffset);
            this.notified = true;
        }
    }

    @Override
    public final int readData(MultiTypeHolder jsonValue, BaseState decoderInputBuffer, int i) {
        SampleQueue sampleQueue = this.primaryQueue;
        if (!sampleQueue.isEmpty()) {
            SeekIndex seekIndex = sampleQueue.seekIndex;
            SampleReader sampleReader = this.reader;
            // Reading stops at the next track's offset, and with no seek index there is no limit.
            // An empty queue or a reached limit returns -3 with nothing read.
            if (seekIndex == null || seekIndex.getOffset(this.trackIndex + 1) > sampleReader.getReadIndex()) {
                notifyLoaded();
                return sampleReader.readData(jsonValue, decoderInputBuffer, i, sampleQueue.loadingFinished);
            }
        }
        return -3;
    }

    @Override
    public final int skipData(long j) {
        SampleQueue sampleQueue = this.primaryQueue;
        if (sampleQueue.isEmpty()) {
            return 0;
        }
        SampleReader sampleReader = this.reader;
        int skipCount = sampleReader.getSkipCount(j, sampleQueue.loadingFinished);
        SeekIndex seekIndex = sampleQueue.seekIndex;
        if (seekIndex != null) {
            // Caps the skip at the samples left before the next track: an offset of 50 and a read
            // index of 48 allow at most 2.
            skipCount = Math.min(skipCount, seekIndex.getOffset(this.trackIndex + 1) - sampleReader.getReadIndex());
        }
        sampleReader.skipBy(skipCount);
        // A skip of zero emits no event.
        if (skipCount > 0) {
            notifyLoaded();
        }
        return skipCount;
    }
}

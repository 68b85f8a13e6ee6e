/*
 * Loads an entire resource as one sample for one track. load resumes from the byte count already
 * written, streams all remaining bytes into the track's output, and then writes one metadata entry
 * covering the whole size. The completion flag is set only when the load ends without throwing.
 */
package unnamed;

public final class ProgressiveMediaChunk extends MediaChunk {
    public boolean loadCompleted;
    /**
     * The number of bytes already written; it persists across load calls, so a retry after a
     * failure asks only for the remaining range.
     */
    public long position;
    public final int trackIndex;

    /**
     * Holds the format passed last to the constructor, not the one given to the superclass.
     */
    public final Format trackFormat;

    public ProgressiveMediaChunk(final DataSource dataSource, final DataSpec dataSpec, final Format trackFormat, final int n, final Object o, final long n2, final long n3, final long n4, final int trackIndex, final Format format) {
        super(dataSource, dataSpec, trackFormat, n, o, n2, n3, -9223372036854775807L, -9223372036854775807L, n4);
        this.trackIndex = trackIndex;
        this.trackFormat = format;
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.loadCompleted;
    }

    @Override
    public final void load() {
        final ByteCountingDataSource source = super.dataSource;
        final MultiTypeHolder holder = super.holder;
        holder.getClass();
        final Sample[] array;
        // Any sample with a nonzero offset is put back to zero and flagged for reset before new
        // data is written.
        for (int length = (array = ((Sample[]) holder.secondary)).length, i = 0; i < length; ++i) {
            final Sample sample = array[i];
            if (sample.offset != 0L) {
                sample.offset = 0L;
                sample.needsReset = true;
            }
        }
        final TrackOutput outputForTrack = holder.getOutputForTrack(this.trackIndex);
        outputForTrack.setFormat(this.trackFormat);
        try {
            final long open = source.open(super.dataSpec.subrange(this.position));
            long position;
            // When the length is unknown (-1) it is passed on as is; otherwise it becomes an
            // absolute end position. For example, opening at position 1000 with 500 bytes left
            // gives 1500.
            if ((position = open) != -1L) {
                position = open + this.position;
            }
            final ExtractorInputState extractorInputState = new ExtractorInputState(super.dataSource, this.position, position);
            int n;
            // Keeps writing until the output returns -1, which ends the input; each read adds the
            // bytes it wrote to position.
            for (n = 0; n != -1; n = outputForTrack.sampleData(extractorInputState, Integer.MAX_VALUE, true)) {
                this.position += n;
            }
            // The sample size is the total byte count cast to int, so it relies on the resource
            // fitting in an int.
            final int n2 = (int) this.position;
            outputForTrack.sampleMetadata(super.startTimeUs, 1, n2, 0, null);
        }
        finally {
            // The source is closed even when reading throws, and in that case loadCompleted stays
            // false.
            BaseTag.closeQuietly(source);
        }
        this.loadCompleted = true;
    }

    @Override
    public final void cancelLoad() {
    }
}

/*
 * Holds the fixed description of one media chunk: its byte range, timing, track type and format
 * fields, all set once in the constructor. Ordering compares this chunk's timeUs with a boxed Long
 * time, not with another chunk.
 */
package unnamed;

public abstract class BaseChunk implements Comparable {
    public final long endOffset;
    public final ChunkFormat dataSpec;
    public final String groupId;
    public final long startOffset;
    public final int trackType;
    public final long timeUs;
    public final String trackFormat;
    public final String trackLabel;
    public final long sampleCount;
    public final boolean isKeyFrame;
    public final ExtendedTrack format;

    public BaseChunk(String groupId, ExtendedTrack format, long startOffset, int trackType, long timeUs, ChunkFormat dataSpec, String trackFormat, String trackLabel, long sampleCount, long endOffset, boolean isKeyFrame) {
        this.groupId = groupId;
        this.format = format;
        this.startOffset = startOffset;
        this.trackType = trackType;
        this.timeUs = timeUs;
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.trackLabel = trackLabel;
        this.sampleCount = sampleCount;
        this.endOffset = endOffset;
        this.isKeyFrame = isKeyFrame;
    }

    @Override
    public final int compareTo(Object obj) {
        // The argument must be a Long; anything else, another chunk included, throws
        // ClassCastException. Example: timeUs 5000 against 3000 gives 1, against 5000 gives 0.
        Long l = (Long) obj;
        long longValue = l.longValue();
        long j = this.timeUs;
        if (j > longValue) {
            return 1;
        }
        if (j < l.longValue()) {
            return -1;
        }
        return 0;
    }
}

package unnamed;

/**
 * A byte range of a stream: start and length, at uri (null for the stream's own address).
 */
public final class SegmentRange {
    public final long start;
    public final long length;
    public final String uri;

    public SegmentRange(long start, long length, String uri) {
        this.start = start;
        this.length = length;
        this.uri = uri;
    }
}

package unnamed;

import java.net.URI;

/** One media segment (or the EXT-X-MAP header) of an HLS playlist. */
public final class HlsSegment {
    public final URI uri;
    /** Null for the whole resource. */
    public final ByteRange byteRange;
    /** The AES-128 key, null for clear segments. */
    public final SegmentKey key;
    public final long sequenceNumber;
    public final double duration;

    public HlsSegment(URI uri, ByteRange byteRange, SegmentKey key, long sequenceNumber, double duration) {
        this.uri = uri;
        this.byteRange = byteRange;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.duration = duration;
    }
}

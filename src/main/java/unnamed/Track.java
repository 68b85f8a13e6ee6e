/*
 * Value object for one media track: MIME type, optional initialization URI, segment list,
 * bandwidth, and optional pixel width and height. The constructor rejects a null mime or segments.
 * Equality, hashing and the string form cover all six fields.
 */
package unnamed;

import java.net.URI;
import java.util.List;

public final class Track {
    public final String mime;
    public final URI initialization;
    public final List segments;
    public final long bandwidth;
    public final Integer width;
    public final Integer height;

    public Track(String mime, URI initialization, List segments, long bandwidth, Integer width, Integer height) {
        // Only mime and segments are checked; initialization, width and height may be null, and
        // hashCode counts a null one as 0.
        Checks.checkNotNullParameter(mime, "mime");
        Checks.checkNotNullParameter(segments, "segments");
        this.mime = mime;
        this.initialization = initialization;
        this.segments = segments;
        this.bandwidth = bandwidth;
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Track)) {
            return false;
        }
        Track that = (Track) obj;
        // Bandwidth is compared as a primitive long, while the other five fields go through
        // Checks.equal.
        return Checks.equal(this.mime, that.mime)
                && Checks.equal(this.initialization, that.initialization)
                && Checks.equal(this.segments, that.segments)
                && this.bandwidth == that.bandwidth
                && Checks.equal(this.width, that.width)
                && Checks.equal(this.height, that.height);
    }

    public final int hashCode() {
        int hashCode = this.mime.hashCode() * 31;
        URI uri = this.initialization;
        int hashCode2 = (hashCode + (uri == null ? 0 : uri.hashCode())) * 31;
        // Bandwidth is folded in through StringFormat.combineHash, between segments and width, in
        // the same field order equals uses.
        int combined = StringFormat.combineHash((this.segments.hashCode() + hashCode2) * 31, 31, this.bandwidth);
        Integer num = this.width;
        int hashCode3 = (combined + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.height;
        return hashCode3 + (num2 != null ? num2.hashCode() : 0);
    }

    public final String toString() {
        return "Track(mime=" + this.mime + ", initialization=" + this.initialization + ", segments=" + this.segments + ", bandwidth=" + this.bandwidth + ", width=" + this.width + ", height=" + this.height + ")";
    }
}

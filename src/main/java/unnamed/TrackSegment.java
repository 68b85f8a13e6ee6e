/*
 * Time span in microseconds that carries a track format, with an abstract copy. getFormatFor
 * ignores its argument here and returns the segment's own format.
 */
package unnamed;

public abstract class TrackSegment {
    public final TrackFormat format;
    public final long startUs;
    public final long endUs;

    public abstract TrackSegment copy();

    public TrackSegment(TrackFormat format, long startUs, long endUs) {
        this.format = format;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public TrackFormat getFormatFor(Selector range) {
        return this.format;
    }
}

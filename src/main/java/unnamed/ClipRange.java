package unnamed;

/**
 * A part of a video from start to end, in milliseconds.
 */
public final class ClipRange {
    public final long start;
    public final long end;

    public ClipRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final long length() {
        return this.end - this.start;
    }
}

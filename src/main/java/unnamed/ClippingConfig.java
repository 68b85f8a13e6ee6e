package unnamed;

/** The part of a media item to play, in ms; an end of Long.MIN_VALUE plays to the end. */
public final class ClippingConfig {
    public final long startPositionMs;
    public final long endPositionMs;

    public ClippingConfig(long startPositionMs, long endPositionMs) {
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClippingConfig && startPositionMs == ((ClippingConfig) obj).startPositionMs
                && endPositionMs == ((ClippingConfig) obj).endPositionMs;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startPositionMs) * 31 + Long.hashCode(endPositionMs);
    }
}

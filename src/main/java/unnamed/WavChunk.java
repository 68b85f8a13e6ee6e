package unnamed;

/** What a loader does after a failed load: the action type and the delay before a retry. */
public final class WavChunk {
    public final int type;
    public final long retryDelayMs;

    public WavChunk(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }
}

package unnamed;

/** A new playback state from the playback thread, with the operations it acknowledges. */
public final class PlaybackUpdate {
    public final PlaybackSnapshot info;
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;

    public PlaybackUpdate(PlaybackSnapshot info) {
        this.info = info;
    }
}

package unnamed;

/** The playback state as the playback thread last reported it. */
public final class PlaybackSnapshot {
    public final Timeline timeline;
    public final Item2 periodId;
    public final long requestedPosition;
    public final long startPosition;

    public PlaybackSnapshot(Timeline timeline, Item2 periodId, long requestedPosition, long startPosition) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPosition = requestedPosition;
        this.startPosition = startPosition;
    }
}

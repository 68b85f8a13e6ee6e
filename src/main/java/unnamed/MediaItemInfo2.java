package unnamed;

/**
 * Snapshot of a session player's state as sent to controllers: its timeline and tracks.
 */
public final class MediaItemInfo2 {
    public Timeline timeline;
    /** The player's tracks. */
    public TracksInfo itemId;
    /** Where the player was when the state was taken. */
    public PositionSnapshot positionSnapshot;

    public final MediaItemInfo2 withPosition(PositionSnapshot position) {
        MediaItemInfo2 copy = new MediaItemInfo2();
        copy.timeline = timeline;
        copy.itemId = itemId;
        copy.positionSnapshot = position;
        return copy;
    }
}

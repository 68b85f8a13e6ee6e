package unnamed;

/**
 * Snapshot of a session player's state as sent to controllers: its timeline and tracks.
 */
public final class MediaItemInfo2 {
    public Timeline timeline;
    /** The player's tracks. */
    public TracksInfo itemId;
}

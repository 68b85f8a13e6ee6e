package unnamed;

/**
 * Snapshot of a session player's state as sent to controllers. Nothing here reads its parts yet.
 */
public final class MediaItemInfo2 {
}

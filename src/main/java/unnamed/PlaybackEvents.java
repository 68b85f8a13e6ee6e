package unnamed;

/** Applies what controllers ask of a session to its player. */
public final class PlaybackEvents {
    /** Replaces the player's items with the event's and starts at its item and position. */
    public static void dispatch(PlaybackController playback, Event event) {
        ComponentHost player = playback.player;
        player.clearMediaItems();
        player.addMediaItems(event.items);
        if (event.startIndex < 0) {
            player.seekToDefaultPosition();
        } else {
            player.seekToIndex(event.startPositionMs, event.startIndex);
        }
    }
}

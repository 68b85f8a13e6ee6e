package unnamed;

import java.util.List;

/**
 * Listener of a player's events. Every event has an empty default, so a listener overrides only
 * the events it handles; the player calls them on its application thread.
 */
public interface OnScrubListener {
    /** The playback state (1 idle, 2 buffering, 3 ready, 4 ended) changed. */
    default void onPlayerEvent(int state) {
    }

    /** Whether the player is actually playing changed. */
    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    default void onItemMoved(int first, int second) {
    }

    default void onEntriesChanged(List entries) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    /** The metadata of the playing stream changed. */
    default void onTimelineChanged(EntryTimeline metadata) {
    }

    default void onScrubEvent(ScrubEvent event) {
    }
}

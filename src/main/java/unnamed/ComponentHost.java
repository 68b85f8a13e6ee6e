/*
 * Declares what a player exposes to the code that controls it: reading the timeline, period, ad
 * and position state, changing transport, playlist and repeat or shuffle modes, checking commands,
 * and adding or removing listeners. Only isEmpty has a body, built on getCurrentTimeline, so an
 * implementation must supply every other method.
 */
package unnamed;

import java.util.List;

/** A player as its controls and sessions see it: playlist, transport, position and modes. */
public interface ComponentHost {
    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    int getPlaybackState();

    boolean isPlayingAd();

    int getCurrentAdGroupIndex();

    int getCurrentAdIndexInAdGroup();

    long getContentPosition();

    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    boolean isShuffleModeEnabled();

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    boolean hasCommand(int command);

    boolean isPlaying();

    void play();

    void pause();

    void seekTo(long positionMs);

    /**
     * The position comes before the window index, the reverse of the argument order a reader might
     * expect, so callers must pass them in this order.
     */
    void seekToIndex(long positionMs, int windowIndex);

    void seekToDefaultPosition();

    void seekToDefaultPosition(int windowIndex);

    void seekToNext();

    void seekToPrevious();

    void seekToNextWindow();

    void seekToPreviousWindow();

    void seekForward();

    void seekBack();

    void setPlaybackSpeed(float speed);

    int getBufferedPercentage();

    long getCurrentWindowDuration();

    long getCurrentLiveOffset();

    boolean isCurrentWindowLive();

    boolean isCurrentWindowDynamic();

    boolean isCurrentWindowSeekable();

    ElementValue getCurrentMediaItem();

    void setMediaItem(ElementValue mediaItem);

    void setMediaItem(ElementValue mediaItem, long startPositionMs);

    void addMediaItems(List mediaItems);

    void replaceWithMediaItem(ElementValue mediaItem);

    void replaceMediaItem(int index, ElementValue mediaItem);

    void moveMediaItem(int fromIndex, int toIndex);

    void removeMediaItem(int index);

    void clearMediaItems();

    boolean canAdvertiseSession();

    boolean getPlayWhenReady();

    Object getTrackSelectionParameters();

    void setTrackSelectionParameters(Object parameters);

    void addListener(Object listener);

    void removeListener(Object listener);

    void release();

    /** True while the player has no media items. */
    default boolean isEmpty() {
        // Calls isEmpty on whatever getCurrentTimeline returns, so that method must not return
        // null here.
        return getCurrentTimeline().isEmpty();
    }
}

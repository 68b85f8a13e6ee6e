/*
 * Adapts one ComponentHost for a media session. Listeners, the timeline, repeat, shuffle, state
 * and play-when-ready go straight to the host. Other state is read from the host as a PlayerImpl.
 * Metadata, volume, cues and device figures are fixed values. getAvailableCommands rebuilds the
 * command set by asking the player about each command number.
 */
package unnamed;

/**
 * The session's view of its player: every call goes to the wrapped player.
 */
public final class PlaybackController {
    public final ComponentHost player;

    public PlaybackController(ComponentHost player) {
        this.player = player;
    }

    public final void addListener(OnScrubListener listener) {
        player.addListener(listener);
    }

    public final void removeListener(OnScrubListener listener) {
        player.removeListener(listener);
    }

    /** The player's own state: the app's one player is PlayerImpl, as BasePlayerController takes it. */
    private PlayerImpl impl() {
        // Throws ClassCastException if the wrapped host is any other type, so every method here
        // that goes through impl needs a PlayerImpl.
        return (PlayerImpl) player;
    }

    public final Timeline getTimeline() {
        return player.getCurrentTimeline();
    }

    public final boolean isCommandAvailable(int command) {
        return player.hasCommand(command);
    }

    public final int getRepeatMode() {
        return player.getRepeatMode();
    }

    public final boolean getShuffleModeEnabled() {
        return player.isShuffleModeEnabled();
    }

    public final int getPlaybackState() {
        return player.getPlaybackState();
    }

    public final boolean isPlaying() {
        return player.isPlaying();
    }

    public final boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public final Exception getPlayerError() {
        return impl().getPlayerError();
    }

    public final PlaybackParams getPlaybackParameters() {
        return impl().getPlaybackParameters();
    }

    public final VideoSize getVideoSize() {
        return impl().videoSize;
    }

    public final TracksInfo getCurrentTracks() {
        return impl().getCurrentTracks();
    }

    public final Object getTrackSelectionParameters() {
        return impl().getTrackSelectionParameters();
    }

    public final int getPlaybackSuppressionReason() {
        return impl().getPlaybackSuppressionReason();
    }

    public final long getSeekBackIncrement() {
        return impl().seekBackIncrementMs;
    }

    public final long getSeekForwardIncrement() {
        return impl().seekForwardIncrementMs;
    }

    public final long getMaxSeekToPreviousPosition() {
        return impl().maxSeekToPreviousPositionMs;
    }

    public final PositionInfo createPositionInfo() {
        // Pairs the current item index with the current position, read from the player in two
        // separate calls.
        return new PositionInfo(impl().getCurrentMediaItemIndex(), impl().getCurrentPosition());
    }

    /** The position as the session sends it to controllers. */
    public final PositionInfo createSessionPositionInfo() {
        // Gives controllers the same figures as createPositionInfo, with nothing added.
        return createPositionInfo();
    }

    // The stand-in player loads and decodes nothing and plays locally at full volume: it has no
    // metadata, cues or device volume of its own.
    public final boolean isLoading() {
        return false;
    }

    public final MediaMetadataInfo getMediaMetadata() {
        return MediaMetadataInfo.EMPTY;
    }

    public final MediaMetadataInfo getPlaylistMetadata() {
        return MediaMetadataInfo.EMPTY;
    }

    public final float getVolume() {
        return 1.0f;
    }

    public final AudioAttributesInfo getAudioAttributes() {
        return AudioAttributesInfo.DEFAULT;
    }

    public final CueList getCurrentCues() {
        return CueList.EMPTY;
    }

    /** The playback type of the device: 0, local playback. */
    public final int getDeviceInfo() {
        return 0;
    }

    /**
     * A volume of zero goes together with not muted here, since local playback has no device
     * volume to report.
     */
    public final int getDeviceVolume() {
        return 0;
    }

    public final boolean isDeviceMuted() {
        return false;
    }

    public final PlayerCommands getAvailableCommands() {
        long flags = 0;
        // Only command numbers 0 to 63 fit the 64-bit mask, and command n sets bit n. For example,
        // a player with commands 1 and 3 yields flags 10 (binary 1010).
        for (int command = 0; command < 64; command++) {
            if (player.hasCommand(command)) {
                flags |= 1L << command;
            }
        }
        return new PlayerCommands(flags);
    }
}

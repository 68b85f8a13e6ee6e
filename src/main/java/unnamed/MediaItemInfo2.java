package unnamed;

/**
 * Snapshot of a session player's state as sent to controllers: its timeline, tracks and whether
 * the device is muted.
 */
public final class MediaItemInfo2 {
    public Timeline timeline;
    /** The player's tracks. */
    public TracksInfo itemId;
    /** Where the player was when the state was taken. */
    public PositionSnapshot positionSnapshot;
    public boolean deviceMuted;

    public MediaItemInfo2() {
    }

    /** The player's whole state; controllers here get its timeline, tracks and muting. */
    public MediaItemInfo2(Exception playerError, int mediaItemTransitionReason, PositionInfo sessionPosition,
            PositionInfo oldPosition, PositionInfo newPosition, int discontinuityReason, PlaybackParams playbackParameters,
            int repeatMode, boolean shuffleModeEnabled, VideoSize videoSize, Timeline timeline, int timelineChangeReason,
            MediaMetadataInfo playlistMetadata, float volume, float unmuteVolume, AudioAttributesInfo audioAttributes,
            int audioSessionId, CueList cues, int deviceInfo, int deviceVolume, boolean deviceMuted, boolean playWhenReady,
            int playWhenReadyChangeReason, int playbackSuppressionReason, int playbackState, boolean isPlaying,
            boolean isLoading, MediaMetadataInfo mediaMetadata, long seekBackIncrementMs, long seekForwardIncrementMs,
            long maxSeekToPreviousPositionMs, TracksInfo currentTracks, Object trackSelectionParameters) {
        this.timeline = timeline;
        this.itemId = currentTracks;
        this.deviceMuted = deviceMuted;
    }

    public final MediaItemInfo2 withPosition(PositionSnapshot position) {
        MediaItemInfo2 copy = new MediaItemInfo2();
        copy.timeline = timeline;
        copy.itemId = itemId;
        copy.deviceMuted = deviceMuted;
        copy.positionSnapshot = position;
        return copy;
    }
}

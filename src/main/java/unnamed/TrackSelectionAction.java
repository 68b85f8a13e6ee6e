/*
 * Applies a choice from a track menu to an ExoPlayer. transform(index) always clears the overrides
 * for trackType. It disables that type when autoAudio is set and index 0 is chosen. A positive
 * index pins the (group, track) pair at index - 1 in the audio list, or shows a message if the
 * device cannot play that track.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.ArrayList;

public final class TrackSelectionAction implements Transformer {
    public final ArrayList $audio;
    public final boolean $autoAudio;
    public final int $trackType;
    public final ExoPlayer $this_safeSelectTracks;
    public final MediaPlayerActivity this$0;

    public TrackSelectionAction(ExoPlayer exoPlayer, int trackType, boolean autoAudio, ArrayList audio, MediaPlayerActivity mediaPlayerActivity) {
        this.$this_safeSelectTracks = exoPlayer;
        this.$trackType = trackType;
        this.$autoAudio = autoAudio;
        this.$audio = audio;
        this.this$0 = mediaPlayerActivity;
    }

    @Override
    public final Object transform(Object obj) {
        int intValue = (Integer) obj;
        int activityMarker = MediaPlayerActivity.instanceMarker;
        PlayerImpl playerImpl = (PlayerImpl) this.$this_safeSelectTracks;
        TrackSelectorParameters parameters = (TrackSelectorParameters) playerImpl.getTrackSelectionParameters();
        TrackSelectorParametersBuilder builder = new TrackSelectorParametersBuilder(parameters);
        int trackType = this.$trackType;
        builder.clearOverridesOfType(trackType);
        // For example, with autoAudio set, index 0 disables the type; any other index, or
        // autoAudio unset, re-enables it.
        builder.setTrackTypeDisabled(trackType, this.$autoAudio && intValue == 0);
        // Index 0 or below applies just the cleared overrides and the disabled flag, leaving the
        // choice to the selector.
        if (intValue <= 0) {
            playerImpl.setTrackSelectionParameters(builder.build());
        } else {
            // Index 0 is the "auto" entry, so real tracks start at 1
            Pair3 pair3 = (Pair3) this.$audio.get(intValue - 1);
            TrackGroupInfo group = (TrackGroupInfo) pair3.first;
            int trackIndex = ((Number) pair3.second).intValue();
            // When the track is unsupported, the builder is discarded without applying anything,
            // so the previous selection, including its disabled flag, stays in force.
            if (group.isTrackSupported(trackIndex)) {
                // The override pins exactly this track index within its group.
                builder.setOverrideForType(new RequestBuilder(group.mediaTrackGroup, ImageLoader.of(trackIndex)));
                playerImpl.setTrackSelectionParameters(builder.build());
            } else {
                MediaPlayerActivity mediaPlayerActivity = this.this$0;
                String string = mediaPlayerActivity.getString(R.string.player_track_cannot_play);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                mediaPlayerActivity.showMessage(string);
            }
        }
        return Unit2.INSTANCE;
    }
}

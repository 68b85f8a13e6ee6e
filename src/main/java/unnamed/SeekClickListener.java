/*
 * Click handler for the player's speed controls, which calls MediaPlayerActivity.onSpeedChanged
 * with a speed step index. The constructor's argument order picks the mode: activity first gives
 * mode 1, which moves relative to the current speed, and offset first gives mode 0, which jumps to
 * offset as an absolute step. Both modes pass the same max, label, seek bar, holders and item list
 * through unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.ArrayList;

public final class SeekClickListener implements View.OnClickListener {
    public final int mode;

    public final int offset;
    public final MediaPlayerActivity activity;
    public final int max;
    public final TextView label;
    public final SeekBar seekBar;
    public final ConnectionHolder playerState;
    public final ConnectionHolder trackState;
    public final ArrayList items;

    public SeekClickListener(MediaPlayerActivity activity, int offset, int max, TextView label, SeekBar seekBar, ConnectionHolder playerState, ConnectionHolder trackState,
                             ArrayList items) {
        this.mode = 1;
        this.activity = activity;
        this.offset = offset;
        this.max = max;
        this.label = label;
        this.seekBar = seekBar;
        this.playerState = playerState;
        this.trackState = trackState;
        this.items = items;
    }

    public SeekClickListener(int offset, MediaPlayerActivity activity, int max, TextView label, SeekBar seekBar, ConnectionHolder playerState, ConnectionHolder trackState,
                             ArrayList items) {
        this.mode = 0;
        this.offset = offset;
        this.activity = activity;
        this.max = max;
        this.label = label;
        this.seekBar = seekBar;
        this.playerState = playerState;
        this.trackState = trackState;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {

        // Mode 0 passes offset itself where mode 1 passes a computed step.
        switch (mode) {
            case 0:
                ConnectionHolder trackHolder = this.trackState;
                ArrayList trackItems = this.items;
                MediaPlayerActivity.onSpeedChanged(this.max, this.activity, this.offset, this.label, this.seekBar, this.playerState, trackHolder, trackItems);
                break;
            default:
                float speed;
                // The current speed comes from the player's playback parameters, falling back to
                // the activity's stored playbackSpeed when there is no player or no parameters.
                MediaPlayerActivity current = this.activity;
                ExoPlayer player = current.player;
                if (player != null) {
                    PlayerImpl impl = (PlayerImpl) player;
                    PlaybackParams params = impl.getPlaybackParameters();
                    if (params != null) {
                        speed = params.speed;
                    } else speed = current.playbackSpeed;
                } else speed = current.playbackSpeed;
                // Speeds are stepped by 0.25 starting at 0.5
                int step = PlayerUtils.roundFloatToInt((speed - 0.5f) / 0.25f);
                // Example: speed 1.25 gives (1.25 - 0.5) / 0.25 = 3; with max 6 and offset 1 the
                // new step is 4. The clamp applies before the offset, so the result can be -1 or
                // max + 1.
                int clamped = MathUtils.clamp(step, 0, this.max);
                int newSpeed = this.offset + clamped;
                MediaPlayerActivity.onSpeedChanged(this.max, this.activity,
                        newSpeed, this.label, this.seekBar, this.playerState, this.trackState, this.items);
        }
    }
}

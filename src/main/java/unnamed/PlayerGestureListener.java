/*
 * Turns touches on the player view into playback actions on MediaPlayerActivity. Double tap seeks
 * by a step, long press while playing boosts speed to 2x, and single tap shows or hides the
 * controls. lockState.value blocks all three, and the activity's controlsLocked also blocks
 * seeking and boosting. This listener sets the boost state but never clears it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Shared flag; while it is true, every gesture here is ignored.
     */
    public final BoolRef lockState;
    public final MediaPlayerActivity activity;
    public final View view;

    public PlayerGestureListener(BoolRef dragArmed, MediaPlayerActivity mediaPlayerActivity, View view) {
        this.lockState = dragArmed;
        this.activity = mediaPlayerActivity;
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        PlayerUtils.requireNotNullParameter(motionEvent, "event");
        if (!this.lockState.value && !this.activity.controlsLocked) {
            // Example: on a view 1080 pixels wide, a tap at x 540 or more seeks forward and
            // anything less seeks back.
            MediaPlayerActivity mediaPlayerActivity = this.activity;
            // Right half seeks forward, left half backward
            MediaPlayerActivity.seekByStep(mediaPlayerActivity, motionEvent.getX() >= ((float) this.view.getWidth()) / 2.0f);
        }
        // Reports the double tap as handled even when it is ignored.
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        PlayerUtils.requireNotNullParameter(motionEvent, "event");
        // Returns true for every touch-down, so the detector goes on to recognise taps and long
        // presses that follow.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        PlayerUtils.requireNotNullParameter(motionEvent, "event");
        if (!this.lockState.value && !this.activity.controlsLocked) {
            float x = motionEvent.getX();
            MediaPlayerActivity mediaPlayerActivity = this.activity;
            ExoPlayer exoPlayer = mediaPlayerActivity.player;
            if (exoPlayer != null) {
                BasePlayerController controller = (BasePlayerController) exoPlayer;
                // The boost applies only while playing; a long press on a paused player does
                // nothing.
                if (controller.isPlaying()) {
                    mediaPlayerActivity.speedBoosted = true;
                    // Marks the boost as active and stores where the press began on the activity.
                    mediaPlayerActivity.boostStartX = x;
                    PlaybackSpeedView playbackSpeedView = mediaPlayerActivity.boostPanel;
                    if (playbackSpeedView == null) {
                        // throwUninitialized throws, so the throw null after it is never reached.
                        PlayerUtils.throwUninitialized("boostPanel");
                        throw null;
                    }
                    playbackSpeedView.setSpeed(2.0f);
                    controller.setPlaybackSpeed(2.0f);
                    this.view.performHapticFeedback(0);
                    // Hides the controls, then shows the speed panel (visibility 0) unless the
                    // activity reports interaction blocked.
                    mediaPlayerActivity.setControlsVisible(false);
                    if (!mediaPlayerActivity.isInteractionBlocked()) {
                        PlaybackSpeedView playbackSpeedView2 = mediaPlayerActivity.boostPanel;
                        if (playbackSpeedView2 == null) {
                            PlayerUtils.throwUninitialized("boostPanel");
                            throw null;
                        }
                        playbackSpeedView2.setVisibility(0);
                    }
                    mediaPlayerActivity.updateTransportUi();
                }
            }
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        PlayerUtils.requireNotNullParameter(motionEvent, "event");
        if (!this.lockState.value) {
            MediaPlayerActivity mediaPlayerActivity = this.activity;
            boolean show;
            if (!mediaPlayerActivity.controlsLocked && !mediaPlayerActivity.isAudioOnly()) {
                PlayerControls playerControls = mediaPlayerActivity.chrome;
                if (playerControls == null) {
                    PlayerUtils.throwUninitialized("chrome");
                    throw null;
                }
                // Toggles: the controls are shown only if both the controls and the lock button
                // are hidden. If either is visible (0), the tap hides them.
                show = playerControls.controls.getVisibility() != 0 && playerControls.lockButton.getVisibility() != 0;
            } else {
                // With controls locked or audio only, a tap always shows the controls rather than
                // toggling them.
                show = true;
            }
            mediaPlayerActivity.setControlsVisible(show);
        }
        return true;
    }
}

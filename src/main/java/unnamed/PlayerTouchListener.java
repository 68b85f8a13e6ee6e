/*
 * Turns touches on the player surface into playback gestures for MediaPlayerActivity, keeping
 * per-gesture baselines in a shared PlayerGestureState. In pinch mode events go only to the
 * gesture detector; otherwise the scale detector sees every event, a down records start position,
 * view size, brightness or volume and duration, and moves then adjust speed during a boost, scrub
 * horizontally, or change brightness on the left half and volume on the right. Lift, cancel and a
 * second finger close the boost panel and end the scrub. Once a drag direction is chosen, the
 * gesture detector receives a cancel copy so taps are not also detected.
 */
package unnamed;

import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final MediaPlayerActivity activity;
    /**
     * Set false on each down and true on cancel or a second pointer; the creator holds the same
     * BoolRef and sees these changes.
     */
    public final BoolRef pinchState;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Baselines captured on down and reused by every move of the same gesture.
     */
    public final PlayerGestureState touchState;

    public PlayerTouchListener(MediaPlayerActivity activity, BoolRef pinchState, GestureDetector gestureDetector, ScaleGestureDetector scaleDetector, PlayerGestureState touchState) {
        this.activity = activity;
        this.pinchState = pinchState;
        this.gestureDetector = gestureDetector;
        this.scaleDetector = scaleDetector;
        this.touchState = touchState;
    }

    /**
     * Always returns true, so the view's own onTouchEvent is skipped for every event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        SynchronizedLazy lazy = mediaPlayerActivity.gestureHelper;
        BoolRef dragArmed = this.pinchState;
        GestureDetector gestureDetector = this.gestureDetector;
        // Pinch mode bypasses the scale detector and all seek, level and boost handling.
        if (mediaPlayerActivity.pinchMode) {
            if (event.getActionMasked() == 0) {
                dragArmed.value = false;
            }
            if (event.getPointerCount() > 1) {
                dragArmed.value = true;
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
        // Fed before the action switch so scaling is tracked on every event, the down included.
        this.scaleDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        PlayerGestureState playerGestureState = this.touchState;
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    // Action 3 is cancel and 5 a second finger down: the gesture is abandoned,
                    // later moves skip all adjustment through seeking, and the scrub ends with
                    // endScrub(false, true) instead of the lift path's endScrub(true, true).
                    if (actionMasked == 3 || actionMasked == 5) {
                        dragArmed.value = true;
                        playerGestureState.seeking = true;
                        playerGestureState.muted = false;
                        mediaPlayerActivity.hideBoostPanel();
                        mediaPlayerActivity.endScrub(false, true);
                    }
                } else {
                    // While boosted, horizontal distance from boostStartX sets the speed instead
                    // of seeking or changing levels.
                    if (mediaPlayerActivity.speedBoosted) {
                        PlayerUtils.requireNotNull(view);
                        float x = event.getX() - mediaPlayerActivity.boostStartX;
                        float dp = mediaPlayerActivity.dp(24);
                        // Each 24 dp step shifts speed by 0.25 around 2.0x, bounded to 0.25..4.0,
                        // with the divisor kept at least 1 px; e.g. three steps right gives 2.75x,
                        // ten steps left gives -0.5 and clamps to 0.25.
                        float clamp = MathUtils.clamp((PlayerUtils.roundFloatToInt(x / (dp < 1.0f ? 1.0f : dp)) * 0.25f) + 2.0f, 0.25f, 4.0f);
                        PlaybackSpeedView playbackSpeedView = mediaPlayerActivity.boostPanel;
                        if (playbackSpeedView == null) {
                            PlayerUtils.throwUninitialized("boostPanel");
                            throw null;
                        }
                        // Only a change of step updates the player, vibrates and refreshes the UI,
                        // so small moves within one step are silent.
                        if (clamp != playbackSpeedView.getSpeed()) {
                            PlaybackSpeedView playbackSpeedView2 = mediaPlayerActivity.boostPanel;
                            if (playbackSpeedView2 == null) {
                                PlayerUtils.throwUninitialized("boostPanel");
                                throw null;
                            }
                            playbackSpeedView2.setSpeed(clamp);
                            ExoPlayer exoPlayer = mediaPlayerActivity.player;
                            if (exoPlayer != null) {
                                ((BasePlayerController) exoPlayer).setPlaybackSpeed(clamp);
                            }
                            view.performHapticFeedback(4);
                            mediaPlayerActivity.updateTransportUi();
                        }
                    } else {
                        float x2 = event.getX();
                        float y = event.getY();
                        LevelChange levelChange = null;
                        // Once seeking is true the rest of this gesture produces no level change.
                        if (!playerGestureState.seeking) {
                            float abs = Math.abs(x2 - playerGestureState.deltaX);
                            float abs2 = Math.abs(y - playerGestureState.deltaY);
                            // The drag direction is decided once, when the finger first leaves the slop area.
                            boolean decided = true;
                            // muted stays false until the direction is decided; startValue is the
                            // distance one axis must exceed first.
                            if (!playerGestureState.muted) {
                                float threshold = playerGestureState.startValue;
                                if (abs <= threshold && abs2 <= threshold) {
                                    decided = false;
                                } else {
                                    // Ties count as horizontal.
                                    playerGestureState.locked = abs >= abs2;
                                    // A horizontal drag on a non-seekable item or without a
                                    // positive duration (it is -1 when there was no player on
                                    // down) abandons the gesture instead of seeking.
                                    if (playerGestureState.locked && (!playerGestureState.active || playerGestureState.lastTime <= 0L)) {
                                        playerGestureState.seeking = true;
                                        decided = false;
                                    } else {
                                        playerGestureState.muted = true;
                                    }
                                }
                            }
                            if (decided) {
                                if (playerGestureState.locked) {
                                    // The full view width maps to a third of the duration, kept
                                    // between 30 s and 120 s; e.g. a 10-minute item gives 200 s,
                                    // clamped to 120 s, so a quarter-width drag moves 30 s, and
                                    // the target stays within 0..duration.
                                    long clamp2 = MathUtils.clamp(playerGestureState.lastTime / 3, 30000L, 120000L);
                                    float f = x2 - playerGestureState.deltaX;
                                    float f2 = playerGestureState.speed;
                                    levelChange = new LevelChange(ControlKind.SEEK, 0.0f, Long.valueOf(MathUtils.clamp(playerGestureState.startTime + PlayerUtils.roundToLong(((double) f / f2) * clamp2), 0L, playerGestureState.lastTime)));
                                } else {
                                    ControlKind controlKind = playerGestureState.mode;
                                    // Brightness bottoms out at 0.01 while volume can reach 0.
                                    float f3 = controlKind == ControlKind.BRIGHTNESS ? 0.01f : 0.0f;
                                    float f4 = playerGestureState.progress;
                                    float f5 = playerGestureState.deltaY;
                                    // Upward movement raises the level and half the view height
                                    // spans the full range: from 0.5, a drag up by a quarter
                                    // height gives 1.0.
                                    float clamp3 = MathUtils.clamp((((f5 - y) * 2.0f) / playerGestureState.scale) + f4, f3, 1.0f);
                                    levelChange = new LevelChange(controlKind, clamp3, null);
                                }
                            }
                        }
                        if (levelChange != null) {
                            Long l = levelChange.target;
                            float f6 = levelChange.level;
                            ControlKind controlKind3 = levelChange.side;
                            if (controlKind3 == ControlKind.SEEK) {
                                ExoPlayer exoPlayer2 = mediaPlayerActivity.player;
                                if (exoPlayer2 != null) {
                                    // First seek move of a gesture: remembers start position and
                                    // play state, pauses, hides hint and controls and cancels the
                                    // pending auto-hide; later moves skip this because pendingSeek
                                    // is already set.
                                    if (mediaPlayerActivity.pendingSeek == null) {
                                        mediaPlayerActivity.seekStartPosition = ((PlayerImpl) exoPlayer2).getPosition();
                                        mediaPlayerActivity.wasPlayingBeforeSeek = exoPlayer2.getPlayWhenReady();
                                        ((BasePlayerController) exoPlayer2).pause();
                                        SeekHintView seekHintView = mediaPlayerActivity.seekFeedbackView;
                                        if (seekHintView == null) {
                                            PlayerUtils.throwUninitialized("seekFeedback");
                                            throw null;
                                        }
                                        seekHintView.hide();
                                        PlayerControls chrome = mediaPlayerActivity.chrome;
                                        if (chrome == null) {
                                            PlayerUtils.throwUninitialized("chrome");
                                            throw null;
                                        }
                                        chrome.setControlsVisible(false);
                                        mediaPlayerActivity.mainHandler.removeCallbacks(mediaPlayerActivity.controlsHider);
                                        mediaPlayerActivity.rememberScrubPosition();
                                    }
                                    mediaPlayerActivity.pendingSeek = l;
                                    if (l == null) {
                                        throw new IllegalArgumentException("Required value was null.");
                                    }
                                    mediaPlayerActivity.updateScrubPosition(l.longValue());
                                    // Feedback compares the target with the position captured on
                                    // down.
                                    mediaPlayerActivity.showSeekFeedback(l.longValue(), mediaPlayerActivity.touchStartPosition, ((PlayerImpl) exoPlayer2).getDuration());
                                }
                            } else if (controlKind3 == ControlKind.BRIGHTNESS) {
                                // Written as a window attribute, so only this window's brightness
                                // changes, not the system setting.
                                Window window = mediaPlayerActivity.getWindow();
                                WindowManager.LayoutParams attributes = mediaPlayerActivity.getWindow().getAttributes();
                                attributes.screenBrightness = f6;
                                window.setAttributes(attributes);
                                String string = mediaPlayerActivity.getString(R.string.player_brightness, Integer.valueOf(PlayerUtils.roundFloatToInt(f6 * 100)));
                                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                                mediaPlayerActivity.showFeedback(string);
                            } else {
                                // Stream 3 is the music stream; flag 0 changes the volume without
                                // showing system UI.
                                int streamMaxVolume = ((AudioManager) lazy.getValue()).getStreamMaxVolume(3);
                                ((AudioManager) lazy.getValue()).setStreamVolume(3, PlayerUtils.roundFloatToInt(f6 * streamMaxVolume), 0);
                                // The percent shown is re-read from the stored index rather than
                                // the requested level, e.g. max 15 with stored index 8 shows 53%.
                                int streamMaxVolume2 = ((AudioManager) lazy.getValue()).getStreamMaxVolume(3);
                                String string2 = mediaPlayerActivity.getString(R.string.player_volume, Integer.valueOf(PlayerUtils.roundFloatToInt((streamMaxVolume2 > 0 ? ((float) ((AudioManager) lazy.getValue()).getStreamVolume(3)) / streamMaxVolume2 : 0.0f) * 100)));
                                PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                                mediaPlayerActivity.showFeedback(string2);
                            }
                        }
                    }
                }
            } else {
                // Lift: closes the boost panel, commits the scrub and reports a click on the view.
                mediaPlayerActivity.hideBoostPanel();
                mediaPlayerActivity.endScrub(true, true);
                view.performClick();
            }
        } else {
            // Down resets all per-gesture state; position falls back to 0 and duration to -1 when
            // there is no player.
            dragArmed.value = false;
            ExoPlayer exoPlayer3 = mediaPlayerActivity.player;
            long currentPosition = exoPlayer3 != null ? ((PlayerImpl) exoPlayer3).getCurrentPosition() : 0L;
            mediaPlayerActivity.touchStartPosition = currentPosition;
            float x3 = event.getX();
            float y2 = event.getY();
            float width = view.getWidth();
            float height = view.getHeight();
            // A negative window brightness means no override, so the baseline falls back to the
            // system setting (default 128), scaled from 0..255 and clamped to 0.01..1, so 128
            // gives about 0.50.
            Float validBrightness = mediaPlayerActivity.getWindow().getAttributes().screenBrightness;
            if (!(validBrightness.floatValue() >= 0.0f)) {
                validBrightness = null;
            }
            float clamp4 = validBrightness != null ? validBrightness.floatValue() : MathUtils.clamp(Settings.System.getInt(mediaPlayerActivity.getContentResolver(), "screen_brightness", 128) / 255.0f, 0.01f, 1.0f);
            int streamMaxVolume3 = ((AudioManager) lazy.getValue()).getStreamMaxVolume(3);
            // Volume baseline is current over maximum for stream 3, or 0 when the maximum is 0.
            float streamVolume = streamMaxVolume3 > 0 ? ((float) ((AudioManager) lazy.getValue()).getStreamVolume(3)) / streamMaxVolume3 : 0.0f;
            ExoPlayer exoPlayer4 = mediaPlayerActivity.player;
            long duration = exoPlayer4 != null ? ((PlayerImpl) exoPlayer4).getDuration() : -1L;
            ExoPlayer exoPlayer5 = mediaPlayerActivity.player;
            boolean isSeekable = exoPlayer5 != null && ((BasePlayerController) exoPlayer5).isCurrentWindowSeekable();
            playerGestureState.deltaX = x3;
            playerGestureState.deltaY = y2;
            // Width and height are floored at 1 so later moves never divide by zero.
            if (height < 1.0f) {
                height = 1.0f;
            }
            playerGestureState.scale = height;
            if (width < 1.0f) {
                width = 1.0f;
            }
            playerGestureState.speed = width;
            playerGestureState.startTime = currentPosition;
            playerGestureState.lastTime = duration;
            playerGestureState.active = isSeekable;
            playerGestureState.locked = false;
            // The left half of the view controls brightness, the right half volume; progress holds
            // the matching baseline.
            ControlKind controlKind4 = x3 < ((float) view.getWidth()) / 2.0f ? ControlKind.BRIGHTNESS : ControlKind.VOLUME;
            playerGestureState.mode = controlKind4;
            if (controlKind4 != ControlKind.BRIGHTNESS) {
                clamp4 = streamVolume;
            }
            playerGestureState.progress = clamp4;
            // Both flags cleared: the gesture is live and its direction undecided.
            playerGestureState.seeking = false;
            playerGestureState.muted = false;
        }
        // Once a direction is decided the detector gets a cancel copy so a drag does not also fire
        // taps; the copy is recycled and the original event is left untouched.
        if (playerGestureState.muted) {
            MotionEvent motionEventObtain = MotionEvent.obtain(event);
            motionEventObtain.setAction(3);
            gestureDetector.onTouchEvent(motionEventObtain);
            motionEventObtain.recycle();
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}

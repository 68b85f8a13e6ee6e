/*
 * Routes user input on a ControlView back to the view and its player: time-bar scrubbing, button
 * clicks and popup dismissal. It also refreshes parts of the view when the player's available
 * commands change. Scrub start cancels the view's timeout and switches on a scrubbing mode through
 * a reflected method for the player types the view recognizes. Scrub stop switches that mode off
 * and posts the timeout again. Clicks are matched by identity against the view's buttons, and each
 * action is gated on a player command code.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PlayerControlListener implements PlayerListener, OnScrubListener, View.OnClickListener,
        PopupWindow.OnDismissListener {

    public final ControlView controlView;

    public PlayerControlListener(ControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        ControlView cv = controlView;
        // The scrubbing flag stays true until onScrubStop clears it.
        cv.scrubbing = true;
        if (cv.timeView != null) {
            // Shows the dragged position in the time label at once, formatted with the current
            // duration and time offset.
            cv.timeView.setText(Util.formatTime(cv.durationMs, cv.timeOffsetMs, position));
        }
        // The timeout stays cancelled for the whole drag and is posted again in onScrubStop.
        cv.timeoutHandler.cancelTimeout();
        if (cv.player != null && cv.scrubEnabled) {
            if (controlView.isExoPlayer(controlView.player)) {
                try {
                    // Enables scrubbing mode through the reflected method with true. Reflection
                    // failures are rethrown as unchecked exceptions.
                    controlView.exoScrubMethod.invoke(controlView.player, true);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            } else if (controlView.isCompositionPlayer(controlView.player)) {
                try {
                    controlView.compositionScrubMethod.invoke(controlView.player, true);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // When the player matches neither check, a warning is logged and scrubbing
                // proceeds without that mode.
                Logger.logWarning("PlayerControlView", "Time bar scrubbing is enabled, but player is not an ExoPlayer or CompositionPlayer instance, so ignoring (because we can't enable scrubbing mode). player.class=" + controlView.player.getClass());
            }
        }
        ControlView cv1 = controlView;
        // The time bar is moved only when the view says it should be updated for this player.
        if (cv1.shouldUpdateTimeBar(cv1.player)) {
            ControlView.updateTimeBar(cv1, controlView.player, position);
        }
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        ControlView cv = controlView;
        if (cv.timeView != null) {
            cv.timeView.setText(Util.formatTime(cv.durationMs, cv.timeOffsetMs, position));
        }
        ControlView cv1 = controlView;
        if (cv1.shouldUpdateTimeBar(cv1.player)) {
            ControlView.updateTimeBar(cv1, controlView.player, position);
        }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        ControlView cv = controlView;
        cv.scrubbing = false;
        if (cv.player != null) {
            // A canceled scrub skips the final updateTimeBar call with the release position.
            if (!canceled) {
                ControlView.updateTimeBar(cv, cv.player, position);
            }
            ControlView cv4 = controlView;
            ComponentHost player3 = cv4.player;
            // Turns scrubbing mode off for the same two player kinds. No warning is logged for
            // others here.
            if (cv4.isExoPlayer(player3)) {
                try {
                    controlView.exoScrubMethod.invoke(controlView.player, false);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            } else if (controlView.isCompositionPlayer(controlView.player)) {
                try {
                    controlView.compositionScrubMethod.invoke(controlView.player, false);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Posted even when there is no player, undoing the cancel made in onScrubStart.
        controlView.timeoutHandler.postTimeout();
    }

    @Override
    public void onClick(View view) {
        ControlView cv = controlView;
        ImageView imageView = cv.overflowButton;
        View view2 = cv.captionsButton;
        View view3 = cv.audioButton;
        View view4 = cv.settingsButton;
        TimeoutHandler timeoutHandler = cv.timeoutHandler;
        ComponentHost player = cv.player;
        // With no player, a click does nothing at all, not even reposting the timeout.
        if (player != null) {
            // Any click with a player restarts the timeout. The popup buttons below cancel it
            // again right away.
            timeoutHandler.postTimeout();
            if (controlView.nextButton == view) {
                if (player.isCommandAvailable(9)) {
                    player.seekToNext();
                    return;
                }
                return;
            }
            if (controlView.previousButton == view) {
                if (player.isCommandAvailable(7)) {
                    player.seekToPrevious();
                    return;
                }
                return;
            }
            if (controlView.fastForwardButton == view) {
                // Fast-forward is also refused while the playback state is 4.
                if (player.getPlaybackState() != 4 && player.isCommandAvailable(12)) {
                    player.seekForward();
                    return;
                }
                return;
            }
            if (controlView.rewindButton == view) {
                if (player.isCommandAvailable(11)) {
                    player.seekBack();
                    return;
                }
                return;
            }
            if (controlView.playPauseButton == view) {
                // Util.shouldRestart decides between restarting playback and toggling it, using
                // the view's playbackStateFlag.
                if (Util.shouldRestart(player, cv.playbackStateFlag)) {
                    Util.restart(player);
                    return;
                } else {
                    if (player.isCommandAvailable(1)) {
                        player.togglePlayback();
                        return;
                    }
                    return;
                }
            }
            if (controlView.repeatButton == view) {
                if (player.isCommandAvailable(15)) {
                    int repeatMode = player.getRepeatMode();
                    int toggleModes = controlView.repeatToggleFlags;
                    // Move to the next repeat mode allowed by the toggle flags.
                    int i = 1;
                    while (true) {
                        if (i <= 2) {
                            // Tries the next two modes in order, modulo 3. Mode 0 is always
                            // accepted, and modes 1 and 2 need toggle bits 1 and 2. For example,
                            // from mode 0 with flags 2, i=1 gives 1 (not allowed) and i=2 gives 2,
                            // so the result is 2. From mode 1, i=1 gives 2 and i=2 gives 0. With
                            // flags 0 from mode 0, no candidate passes, the loop ends at i=3, and
                            // the mode stays 0.
                            int next = (repeatMode + i) % 3;
                            if (next == 0) {
                                repeatMode = 0;
                                break;
                            }
                            if (next != 1) {
                                if (next == 2 && (toggleModes & 2) != 0) {
                                    repeatMode = 2;
                                    break;
                                }
                            } else if ((toggleModes & 1) != 0) {
                                repeatMode = 1;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    player.setRepeatMode(repeatMode);
                    return;
                }
                return;
            }
            if (controlView.shuffleButton == view) {
                if (player.isCommandAvailable(14)) {
                    player.setShuffleModeEnabled(!player.isShuffleModeEnabled());
                    return;
                }
                return;
            }
            // The popup buttons cancel the timeout so it cannot fire while their popup is open.
            // onDismiss may post it again.
            if (view4 == view) {
                timeoutHandler.cancelTimeout();
                ControlView cv2 = controlView;
                cv2.showPopup(cv2.settingsPopup, view4);
            } else if (view3 == view) {
                timeoutHandler.cancelTimeout();
                ControlView cv3 = controlView;
                cv3.showPopup(cv3.audioPopup, view3);
            } else if (view2 == view) {
                timeoutHandler.cancelTimeout();
                ControlView cv4 = controlView;
                cv4.showPopup(cv4.captionsPopup, view2);
            } else if (imageView == view) {
                timeoutHandler.cancelTimeout();
                ControlView cv5 = controlView;
                cv5.showPopup(cv5.overflowPopup, imageView);
            }
        }
    }

    @Override
    public void onDismiss() {
        ControlView cv = controlView;
        // The timeout is resumed after a popup closes only when hideOnDismiss is set.
        if (cv.hideOnDismiss) {
            cv.timeoutHandler.postTimeout();
        }
    }

    @Override
    public void onAvailableCommandsChanged(PlayerEvents events) {
        // Each view refresh is keyed to its own group of codes, checked through Commands.contains.
        // Code 13 appears in every group.
        int[] commandCodesToCheck = {4, 5, 13};
        Commands playerCommands = events.commands;
        if (playerCommands.contains(commandCodesToCheck)) {
            controlView.updatePlayPauseButton();
        }
        if (playerCommands.contains(4, 5, 7, 13)) {
            controlView.updateFastForwardRewind();
        }
        if (playerCommands.contains(8, 13)) {
            controlView.updateNextButton();
        }
        if (playerCommands.contains(9, 13)) {
            controlView.updatePreviousButton();
        }
        if (playerCommands.contains(8, 9, 11, 0, 16, 17, 13)) {
            controlView.updateTimeline();
        }
        if (playerCommands.contains(11, 0, 13)) {
            controlView.updateRepeatButton();
        }
        if (playerCommands.contains(12, 13)) {
            controlView.updateShuffleButton();
        }
        if (playerCommands.contains(2, 13)) {
            controlView.updateSettings();
        }
    }
}

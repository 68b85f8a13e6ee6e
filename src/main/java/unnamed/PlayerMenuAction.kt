/*
 * Runs one player menu action on MediaPlayerActivity, chosen by the actionId fixed at
 * construction. The actions are setting A or B repeat points, opening the media information
 * dialog, restoring the speed button's look, closing the player, toggling the control lock, or
 * opening the audio or text track selector. The A–B points live in the activity's abRange pair,
 * whose first and second are read and written here and then redisplayed by updateAbLabels.
 * getValue2 returns the AudioManager for id 0 and Unit for every other id; ids above 7 and
 * negatives open the text track selector.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.widget.ScrollView
import androidx.media3.common.C
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.MediaPlayerActivity

class PlayerMenuAction(
    private val activity: MediaPlayerActivity,
    private val actionId: Int
) : ValueProvider {
    override fun getValue2(): Any {
        when (actionId) {
            0 -> return activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            1 -> {
                // Sets point A; a B point closer than 500 ms after it is dropped
                val player = activity.player
                if (player != null) {
                    val abRepeat = activity.abRange
                    val position = player.currentPosition
                    // Negative positions clamp to 0, so A is never before the start.
                    abRepeat.first = if (position < 0L) 0L else position
                    val end = abRepeat.second as Long?
                    if (end != null && end < (abRepeat.first as Long) + 500L) {
                        abRepeat.second = null
                    }
                    activity.resetControlsTimeout()
                    activity.updateAbLabels()
                }
            }
            2 -> {
                val abRepeat = activity.abRange
                val player = activity.player
                if (player != null) {
                    val position = player.currentPosition
                    val start = abRepeat.first as Long?
                    val result = if (start != null) {
                        // B must be at least 500 ms after A: with A at 10 000, position 10 400 is
                        // too early and 10 600 is stored.
                        if (position < start + 500L) {
                            AbRepeatEndResult.TOO_EARLY
                        } else {
                            abRepeat.second = position
                            AbRepeatEndResult.SET
                        }
                    } else {
                        AbRepeatEndResult.NO_START
                    }
                    when (result) {
                        AbRepeatEndResult.NO_START ->
                            activity.showMessage(activity.getString(R.string.player_ab_need_start))
                        AbRepeatEndResult.TOO_EARLY ->
                            activity.showMessage(activity.getString(R.string.player_ab_too_early))
                        AbRepeatEndResult.SET -> {
                            activity.resetControlsTimeout()
                            // Jumps back to A and starts playing so the loop begins at once.
                            player.seekTo(abRepeat.first as Long)
                            player.playWhenReady = true
                            activity.showMessage(activity.getString(R.string.player_ab_repeat_on))
                        }
                    }
                    // Runs in every outcome, including the two messages that leave abRange
                    // unchanged.
                    activity.updateAbLabels()
                }
            }
            // The dialog is only built while the activity is resumed, started and neither
            // finishing nor destroyed; otherwise nothing happens.
            3 -> if (activity.resumed && activity.started &&
                !activity.isFinishing && !activity.isDestroyed
            ) {
                val entry = activity.currentEntry()
                val mediaUri = activity.toContentUri(entry)
                if (mediaUri != null) {
                    // Cancels the pending controls hide and dismisses any dialog already open, so
                    // only this dialog is shown.
                    activity.mainHandler.removeCallbacks(activity.controlsHider)
                    activity.dialog?.dismiss()
                    // Starts with the loading text; this same view is later handed to PendingTask
                    // together with the dialog.
                    val content = activity.createLabel(
                        activity.getString(R.string.player_info_loading),
                        14f
                    ).apply {
                        id = R.id.player_information_content
                        setPadding(
                            activity.dp(16),
                            activity.dp(10),
                            activity.dp(16),
                            activity.dp(12)
                        )
                    }
                    val alert = AlertDialog.Builder(
                        activity,
                        R.style.PlayerDialogTheme
                    )
                        .setCustomTitle(
                            activity.createLabel(
                                activity.getString(R.string.player_information),
                                16f
                            ).apply {
                                setTextColor(PlayerControls.accentColor)
                                setPadding(
                                    activity.dp(16),
                                    activity.dp(12),
                                    activity.dp(16),
                                    activity.dp(4)
                                )
                            }
                        )
                        .setView(ScrollView(activity).apply {
                            addView(content)
                        })
                        .create()
                    // Anchors the dialog to the player_menu view. The returned observer goes into
                    // the task along with the entry, URI, alert and content view, and that task is
                    // run through activity.executor rather than inside this call.
                    val observer = activity.showAnchoredDialog(
                        alert,
                        R.id.player_menu,
                        false,
                        FeatureFlagSupplier(20)
                    )
                    activity.executor.execute(
                        PendingTask(
                            activity,
                            entry,
                            mediaUri,
                            alert,
                            content,
                            observer,
                            1
                        )
                    )
                }
            }
            4 -> {
                activity.chrome.speedButton.apply {
                    setTextColor(Color.WHITE)
                    isSelected = false
                }
            }
            5 -> activity.finish()
            6 -> {
                // Flips the lock, passes it to the chrome, then shows and refreshes the controls
                // so the new state is visible.
                activity.controlsLocked = !activity.controlsLocked
                activity.chrome.setLocked(activity.controlsLocked)
                activity.setControlsVisible(true)
                activity.refreshControls()
            }
            7 -> activity.showTrackSelector(C.TRACK_TYPE_AUDIO)
            else -> activity.showTrackSelector(C.TRACK_TYPE_TEXT)
        }
        return Unit
    }
}

/*
 * Handles clicks on two player controls of MediaPlayerActivity. The action code fixed at
 * construction picks which control's behaviour runs.
 */
package unnamed;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {

    public final int action;
    public final MediaPlayerActivity activity;
    
    public PlayerClickListener(MediaPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayerActivity activity = this.activity;
        // Action 0 hides the error view, prepares the player again and plays. Any other action
        // ends A-B selection.
        switch (action) {
            case 0:
                View errorView = activity.errorView;
                if (errorView == null) {
                    PlayerUtils.throwUninitialized("error");
                    // Reached only if errorView was never assigned. The throw ends the branch, so
                    // the null view is never used.
                    throw null;
                }
                // 8 is View.GONE, so the hidden view also gives up its layout space.
                errorView.setVisibility(8);
                ExoPlayer player = activity.player;
                // With no player, the error view is still hidden but nothing is replayed.
                if (player != null) {
                    ((PlayerImpl) player).prepare();
                    ((BasePlayerController) player).play();
                    return;
                }
                return;
            default:
                activity.abRepeatArmed = false;
                // Drop an A-B range that has only one end set
                MultiTypeHolder abRange = activity.abRange;
                // A complete range keeps both ends. For example, first=1000 with second=null
                // clears both.
                if ((Long) abRange.first == null || (Long) abRange.second == null) {
                    abRange.first = null;
                    abRange.second = null;
                }
                // Runs whether or not the range was cleared, so the labels show the current state.
                activity.updateAbLabels();
                return;
        }
    }
}

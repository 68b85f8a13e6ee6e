/*
 * Runs one deferred UI update on a MediaPlayerActivity, chosen by kind. Kind 0 hides the resume
 * notice, kind 1 auto-hides the player controls, kind 2 hides the feedback view, and any other
 * kind re-lays out the A-B panel. Hiding uses visibility 8, which is View.GONE, and a view field
 * that is still null goes to PlayerUtils.throwUninitialized.
 */
package unnamed;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class ViewUpdateTask implements Runnable {

   public final int kind;
   public final MediaPlayerActivity activity;

   public ViewUpdateTask(MediaPlayerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            View notice = this.activity.resumeNoticeView;
            if(notice == null) {
               PlayerUtils.throwUninitialized("resumeNotice");
               throw null;
            }

            notice.setVisibility(8);
            break;
         case 1:
            // Auto-hides the controls; unless forced, only while the player is playing.
            if(!this.activity.hideWhilePaused) {
               if(this.activity.isAudioOnly()) {
                  return;
               }

               // A missing player counts as not playing, so the controls stay visible.
               ExoPlayer player = this.activity.player;
               if(player == null || !((BasePlayerController)player).isPlaying()) {
                  return;
               }
            }

            // Pinned controls or an open dialog keep the controls on screen even after the play
            // check passes.
            if(!this.activity.controlsPinned && this.activity.dialog == null) {
               PlayerControls chrome = this.activity.chrome;
               if(chrome == null) {
                  PlayerUtils.throwUninitialized("chrome");
                  throw null;
               }

               chrome.setControlsVisible(false);
               // The A-B panel is re-laid out because the controls it sits beside have just been
               // hidden.
               this.activity.updateAbPanelLayout();
            }
            break;
         case 2:
            View feedback = this.activity.feedbackView;
            if(feedback == null) {
               PlayerUtils.throwUninitialized("feedback");
               throw null;
            }

            feedback.setVisibility(8);
            break;
         default:
            int unused = MediaPlayerActivity.DEFAULT_CONSTANT;
            this.activity.updateAbPanelLayout();
      }

   }
}

/*
 * Records where and when each touch gesture begins in a browser tab. On ACTION_DOWN it saves the
 * touch coordinates on the activity and a System.nanoTime stamp on the tab.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class BrowserTouchListener implements View.OnTouchListener {
   public final BrowserActivity activity;
   public final BrowserTab2 tab;


   public BrowserTouchListener(BrowserTab2 tab, BrowserActivity activity) {
      this.activity = activity;
      this.tab = tab;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      Set loginErrorIds = BrowserActivity.loginErrorIds;
      if (event.getActionMasked() == 0) {
         BrowserActivity activity = this.activity;
         activity.linkAnchorX = event.getX();
         activity.linkAnchorY = event.getY();
         this.tab.startTime = System.nanoTime();
      }

      // Returning false leaves the event unconsumed, so the view still scrolls and handles clicks
      // as usual.
      return false;
   }
}

/*
 * Handles clicks on a PopupBanner's views, with the mode chosen at construction selecting the
 * behaviour. Mode 0 hides the banner and passes its url to the banner's listener, and any other
 * mode only hides it.
 */
package unnamed;

import android.view.View;

public final class ClickAction implements View.OnClickListener {
   public final int mode;
   public final PopupBanner owner;

   public ClickAction(PopupBanner owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            PopupBanner owner = this.owner;
            String key = owner.url;
            // With no url, mode 0 does nothing and the banner is not even hidden.
            if (key != null) {
               owner.hide();
               owner.listener.transform(key);
            }

            return;
         default:
            this.owner.hide();
            return;
      }
   }
}

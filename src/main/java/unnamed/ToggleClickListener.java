/*
 * Click handler that sets its row's checked state to a fixed value, redraws the row, then passes
 * the new value to the row's listener.
 */
package unnamed;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
   public final ToggleRow owner;
   public final boolean selected;

   public ToggleClickListener(ToggleRow owner, boolean selected) {
      this.owner = owner;
      this.selected = selected;
   }

   @Override
   public final void onClick(View view) {
      ToggleRow owner = this.owner;
      // The state is set before the refresh, so both the redraw and the listener see the new
      // value.
      boolean selected = owner.checked = this.selected;
      owner.refresh();
      owner.listener.onToggled(selected);
   }
}

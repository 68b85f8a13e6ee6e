package unnamed;

import android.view.View;

public final class ClickAction implements View.OnClickListener {
   public final int mode;
   public final StateHolder owner;

   public ClickAction(StateHolder owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            StateHolder owner = this.owner;
            String key = (String)owner.key;
            if (key != null) {
               owner.clear();
               ((Predicate2)owner.listener).accept(key);
            }

            return;
         default:
            this.owner.clear();
            return;
      }
   }
}

/*
 * Click listener that dismisses a bottom sheet dialog with animation and then runs a supplied
 * action.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int type;
    public final BottomSheetDialog dialog;
    public final ValueProvider action;

    public ActionClickListener3(BottomSheetDialog dialog, ValueProvider valueProvider, int i) {
        this.type = i;
        this.dialog = dialog;
        this.action = valueProvider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches behave the same: dismiss first, then invoke the action through getValue2
        // and discard its result.
        switch (this.type) {
            case 0:
                this.dialog.dismissAnimated();
                this.action.getValue2();
                return;
            default:
                this.dialog.dismissAnimated();
                this.action.getValue2();
                return;
        }
    }
}

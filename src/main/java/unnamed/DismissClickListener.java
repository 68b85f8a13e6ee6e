package unnamed;

import android.app.Dialog;
import android.view.View;

/** A dialog button: a tap closes the dialog, then runs the action. */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ValueProvider action;
    public final int kind;

    public DismissClickListener(Dialog dialog, ValueProvider action, int kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        action.getValue2();
    }
}

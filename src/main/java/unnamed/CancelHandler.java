package unnamed;

import android.content.DialogInterface;

/** Back or a tap outside the PIN dialog acts as its cancel button. */
public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final PinDialog dialog;
    public final int kind;

    public CancelHandler(PinDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface d) {
        new ClickActionListener(dialog, kind).onClick(null);
    }
}

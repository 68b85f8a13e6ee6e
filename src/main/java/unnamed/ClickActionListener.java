/*
 * Routes a click from one of the PIN dialog's controls to the host dialog, using a fixed action
 * code: 0 removes the last digit, 1 asks to confirm a PIN reset, and any other code closes the
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.hedgehog.grabber.R;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Set once at construction, so a listener instance always runs the same branch of onClick.
     */
    public final int action;

    public final PinDialog host;

    public ClickActionListener(final PinDialog host, final int action) {
        super();
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                final PinDialog pinDialog2 = this.host;
                pinDialog2.deleteLastDigit();
                return;
            }
            case 1: {
                final PinDialog pinDialog3 = this.host;
                // While input is locked the reset control does nothing, so no confirmation dialog
                // appears.
                if (pinDialog3.inputLocked) {
                    return;
                }
                final Activity activity = pinDialog3.activity;
                final String string = activity.getString(R.string.pin_reset_title);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                final String string2 = activity.getString(R.string.pin_reset_confirm);
                PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                final String string3 = activity.getString(R.string.pin_reset);
                PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                HedgehogGrabberHelper.showConfirmDialog(activity, string, string2, string3, ButtonVariant.DANGER, null, null, new TaskRunner2(pinDialog3, 8), 96);
                return;
            }
            default: {
                final PinDialog pinDialog = this.host;
                // When the dialog is setting a decoy PIN, closing it also reports false to the
                // callback; otherwise the host's own dismiss handles closing.
                if (pinDialog.mode.getSettingDecoyPin()) {
                    pinDialog.dialog.dismiss();
                    pinDialog.callback.transform(Boolean.FALSE);
                    return;
                }
                pinDialog.dismiss();
                return;
            }
        }
    }
}

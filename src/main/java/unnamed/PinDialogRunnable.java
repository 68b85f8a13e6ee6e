/*
 * Runs one of two deferred actions picked by kind: kind 0 finishes a PIN dialog step using the two
 * flags, and any other kind passes both flags to ClockAdapter.apply, together with the context of
 * a ThrottledUpdater target.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;

import app.hedgehog.grabber.R;

public final class PinDialogRunnable implements Runnable {

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PinDialog pinDialog = (PinDialog) this.target;
                // Input is unlocked first, even when the dialog has closed in the meantime and
                // nothing else happens.
                pinDialog.inputLocked = false;
                Dialog dialog = pinDialog.dialog;
                if (dialog.isShowing()) {
                    boolean z = this.first;
                    // With first set, the dialog closes and reports false, except when second is
                    // clear and the decoy hash or the decoy salt is missing; then it switches to
                    // decoy creation instead.
                    if (z) {
                        boolean z2 = this.second;
                        if (!z2) {
                            DigestHolder digestHolder = pinDialog.lock.store;
                            if (((SharedPreferences) digestHolder.prefs).getString("decoy_hash", null) == null || ((SharedPreferences) digestHolder.prefs).getString("decoy_salt", null) == null) {
                                pinDialog.mode = PinStep.CREATE_DECOY;
                                pinDialog.refreshUi();
                                return;
                            }
                        }
                        dialog.dismiss();
                        pinDialog.callback.transform(Boolean.FALSE);
                        return;
                    }
                    // With first clear, the mode restarts at decoy creation or normal creation,
                    // depending on the current step, and the status shows the different-PIN
                    // message with a shake.
                    pinDialog.mode = pinDialog.mode.getSettingDecoyPin() ? PinStep.CREATE_DECOY : PinStep.CREATE;
                    pinDialog.statusView.setText(R.string.pin_decoy_different);
                    pinDialog.shake();
                    pinDialog.refreshUi();
                    return;
                }
                return;
            default:
                ClockAdapter.apply((ClockAdapter) ((ThrottledUpdater) this.target).context, this.first, this.second);
                return;
        }
    }

    public PinDialogRunnable(Object obj, boolean z, boolean z2, int i) {
        this.kind = i;
        this.target = obj;
        this.first = z;
        this.second = z2;
    }

    public final int kind;
    public final boolean first;
    public final boolean second;
    public final Object target;
}

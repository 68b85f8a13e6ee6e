/*
 * Handles clicks for ProActivity, where the action code set at construction picks the behaviour.
 * Code 0 closes the activity, and any other value shows a danger-styled confirmation dialog whose
 * confirm action is a LicenseDeactivationTask bound to the same activity.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.ProActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final ProActivity activity;

    public ActionClickListener(ProActivity proActivity, int i) {
        this.action = i;
        this.activity = proActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = ProActivity.DEFAULT_VALUE;
                this.activity.finish();
                return;
            default:
                int i2 = ProActivity.DEFAULT_VALUE;
                ProActivity proActivity = this.activity;
                String string = proActivity.getString(R.string.pro_deactivate);
                // Each resource string is checked before use, and a null result fails with the
                // label getString(...).
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                String string2 = proActivity.getString(R.string.pro_deactivate_message);
                PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                String string3 = proActivity.getString(R.string.pro_deactivate_action);
                PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                // The nulls and 96 are passed through unchanged, and the dialog itself decides
                // when the deactivation task runs.
                HedgehogGrabberHelper.showConfirmDialog(proActivity, string, string2, string3, ButtonVariant.DANGER, null, null, new LicenseDeactivationTask(proActivity, 1), 96);
                return;
        }
    }
}

/*
 * Runs one of two help-screen actions chosen by kind and returns Unit2.INSTANCE either way. Any
 * non-zero kind shows a confirmation dialog whose confirm callback is a fresh kind-0 instance.
 * Kind 0 sets the shared static DiagnosticsDialogHelper.sending flag, refreshes the diagnostics UI
 * and queues a TermsAcceptanceTask. Both paths do nothing while that flag is already set.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.HelpActivity;

public final class ActivityAction implements ValueProvider {
    public final int kind;
    public final HelpActivity activity;

    public ActivityAction(HelpActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object getValue2() {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        switch (i) {
            case 0:
                // The flag is set before the task is queued, so a second kind-0 call that arrives
                // meanwhile returns without queuing another task.
                if (!DiagnosticsDialogHelper.sending) {
                    DiagnosticsDialogHelper.sending = true;
                    DiagnosticsDialogHelper.updateDiagnosticsUi();
                    Context ctx = this.activity.getApplicationContext();
                    PlayerUtils.requireNotNull(ctx);
                    DeviceRegistrar.getInstance(ctx);
                    DeviceRegistrar.runAsync(new TermsAcceptanceTask(ctx, 0));
                }
                return unit;
            default:
                int i2 = HelpActivity.TAB_GENERAL;
                if (!DiagnosticsDialogHelper.sending) {
                    HelpActivity helpActivity = this.activity;
                    String string = helpActivity.getString(R.string.diagnostics_send);
                    PlayerUtils.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = helpActivity.getString(R.string.diagnostics_consent);
                    PlayerUtils.checkNotNullExpressionValue(string2, "getString(...)");
                    String string3 = helpActivity.getString(R.string.support_send);
                    PlayerUtils.checkNotNullExpressionValue(string3, "getString(...)");
                    // The confirm action is new ActivityAction(helpActivity, 0), so accepting the
                    // dialog re-enters getValue2 on the case-0 path, which checks the flag again.
                    HedgehogGrabberHelper.showConfirmDialog(helpActivity, string, string2, string3, ButtonVariant.PRIMARY, null, null, new ActivityAction(helpActivity, 0), 96);
                }
                return unit;
        }
    }
}

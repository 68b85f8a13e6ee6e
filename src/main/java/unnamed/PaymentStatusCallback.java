/*
 * Reacts to a payment status result for the pro screen. Its fields carry the activity, the
 * progress dialog, the remaining attempt count and the order id. `transform()` switches on the
 * status ordinal, and every branch clears `checkingPayment` and dismisses the dialog unless it
 * schedules another poll. Status 1 reports success and refreshes the screen. Status 2 reports
 * cancellation. Any other status either polls again after a delay or, once no retry is allowed,
 * offers a manual "check again" dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.ProActivity;

public final class PaymentStatusCallback implements Transformer {

    public final ProActivity activity;
    public final Dialog dialog;
    /**
     * Compared against 1 in `transform()`: any value of 1 or less stops automatic retries.
     */
    public final int attempts;
    public final String orderId;

    public PaymentStatusCallback(ProActivity activity, Dialog dialog, int attempts, String orderId) {
        this.activity = activity;
        this.dialog = dialog;
        this.attempts = attempts;
        this.orderId = orderId;
    }

    @Override
    public Object transform(Object p1) {
        TaskStatus status = (TaskStatus) p1;
        int defaultValue = ProActivity.DEFAULT_VALUE;
        PlayerUtils.requireNotNullParameter(status, "status");
        switch (status.ordinal()) {
            case 1:
                activity.checkingPayment = false;
                try {
                    // Dismissal failures are caught and passed to `ResultUtils.createFailure`,
                    // whose result is discarded, so the toast and refresh still run.
                    dialog.dismiss();
                } catch (Throwable e) {
                    ResultUtils.createFailure(e);
                }
                Toast.makeText(activity, R.string.pro_payment_done, 1).show();
                activity.refreshContent();
                break;
            case 2:
                activity.checkingPayment = false;
                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    ResultUtils.createFailure(e);
                }
                String string = activity.getString(R.string.pro_payment_canceled);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                HedgehogGrabberHelper.showMessage(activity, string);
                break;
            // Covers every ordinal other than 1 and 2, such as 0.
            default:
                // If the flag was already cleared, checking has stopped elsewhere, so the dialog
                // is only closed.
                if (activity.checkingPayment) {
                    int i = attempts;
                    String str = orderId;
                    // Retries only when more than one attempt remains and the activity is still
                    // alive; with attempts of 1 it goes straight to the pending dialog below.
                    if (i > 1) {
                        boolean z2 = false;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            z2 = true;
                        }
                        if (z2) {
                            // Poll the payment status again after a short delay
                            activity.handler.postDelayed(new DispatchTask4(activity, str, dialog, i, 10), 3000L);
                            break;
                        }
                    }
                    activity.checkingPayment = false;
                    try {
                        dialog.dismiss();
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                    String string2 = activity.getString(R.string.pro_title);
                    PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                    String string3 = activity.getString(R.string.pro_payment_pending);
                    PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                    String string4 = activity.getString(R.string.pro_check_again);
                    PlayerUtils.requireNotNullNamed(string4, "getString(...)");
                    // The confirm action receives the order id so the user can request another
                    // status check for the same order.
                    HedgehogGrabberHelper.showConfirmDialog(activity, string2, string3, string4, ButtonVariant.PRIMARY, null, null, new ProActivityAction(activity, str, 0), 96);
                    break;
                } else {
                    activity.checkingPayment = false;
                    try {
                        dialog.dismiss();
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                    break;
                }
        }
        return Unit2.INSTANCE;
    }
}

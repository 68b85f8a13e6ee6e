package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.ProActivity;

/**
 * Shows the result of a Pro screen request on the UI thread: kind 0 a payment (ProLicenseTask's
 * payment path), 1 a key activation or promo code, 2 a deactivation (true when the licence was
 * cleared).
 */
public final class ProResultCallback implements Transformer {
    public final ProActivity activity;
    public final int kind;

    public ProResultCallback(ProActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object transform(Object result) {
        ProActivity activity = this.activity;
        String failed = activity.getString(R.string.play_server_unavailable);
        switch (kind) {
            case 0:
                // The payment is confirmed on the provider's page; onResume then polls its status.
                if (result instanceof PaymentRedirect) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((PaymentRedirect) result).confirmationUrl)));
                } else {
                    String message = result instanceof PaymentFailure ? ((PaymentFailure) result).message : null;
                    HedgehogGrabberHelper.showMessage(activity, message != null ? message : failed);
                }
                break;
            case 1:
                if (result instanceof LicenseSuccess) {
                    Toast.makeText(activity, R.string.pro_payment_done, Toast.LENGTH_LONG).show();
                    activity.refreshContent();
                } else {
                    // A refusal shows the server's message; no answer shows the generic one.
                    LicenseError error = result instanceof LicenseError ? (LicenseError) result : null;
                    String message = error == null ? null : error.message != null ? error.message : error.error;
                    HedgehogGrabberHelper.showMessage(activity, message != null ? message : failed);
                }
                break;
            default:
                if (Boolean.TRUE.equals(result)) {
                    activity.refreshContent();
                } else {
                    HedgehogGrabberHelper.showMessage(activity, failed);
                }
                break;
        }
        return Unit2.INSTANCE;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.hedgehog.grabber.ui.ProActivity;

import org.json.JSONObject;

/**
 * Asks the server for the status of a payment. A paid payment brings the licence, which is
 * stored; a paid or canceled one is no longer pending. No answer counts as unknown.
 */
public final class PaymentCheckTask implements ValueProvider {
    public final ProActivity activity;
    public final String paymentId;
    public final int kind;

    public PaymentCheckTask(ProActivity activity, String paymentId, int kind) {
        this.activity = activity;
        this.paymentId = paymentId;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        Context context = activity.getApplicationContext();
        Mp3Encoder response = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(context), "GET",
                "/v1/payments/" + Uri.encode(paymentId), null, null, 24);
        if (response == null || !response.isSuccessful() || response.lock == null) {
            return TaskStatus.UNKNOWN;
        }
        String status = ((JSONObject) response.lock).optString("status");
        SharedPreferences prefs = context.getSharedPreferences("pro_license", 0);
        if (status.equals("succeeded")
                && MediaUtils.handleLicenseResponse(context, response, false, false) instanceof LicenseSuccess) {
            prefs.edit().remove("pending_payment").apply();
            return TaskStatus.SUCCEEDED;
        }
        if (status.equals("canceled")) {
            prefs.edit().remove("pending_payment").apply();
            return TaskStatus.CANCELED;
        }
        return TaskStatus.PENDING;
    }
}

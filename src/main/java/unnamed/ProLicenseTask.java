/*
 * Runs one of three licensing requests chosen by mode, then turns the server reply into a result
 * object. getValue2 trims the user's text, builds a JSON body, encodes it as UTF-8 and POSTs it
 * through DeviceRegistrar.requestWithDefaults. Activation and promo replies are passed to
 * MediaUtils.handleLicenseResponse. Payment replies are read here into EmptyPaymentResult,
 * PaymentRedirect or PaymentFailure. The "pro_license" shared preferences hold the saved email and
 * any pending payment id.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.ui.ProActivity;

import org.json.JSONException;
import org.json.JSONObject;

// Background worker for the Pro licensing flows in ProActivity. It builds
// the request body, calls the API via DeviceRegistrar and returns the
// decoded outcome (a payment result for the payment flow).
public final class ProLicenseTask implements ValueProvider {

    // What to do: 0 = activate a license key (argument = email, secondArgument = key),
    // 1 = redeem a promo code (argument = code, secondArgument = email),
    // any other value = create a payment (argument = plan slug, secondArgument = email).
    public final int mode;
    public final ProActivity activity;
    public final String argument;
    public final String secondArgument;

    /**
     * Callers must order the two strings by mode, because the email is argument in mode 0 but
     * secondArgument in the other modes.
     */
    public ProLicenseTask(ProActivity activity, String argument, String secondArgument, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    @Override
    public Object getValue2() {
        try {
            int mode = this.mode;
            String secondArgument = this.secondArgument;
            String argument = this.argument;
            ProActivity activity = this.activity;

            // The default label comes before case 0, but Java matches labels by value, not by
            // position, so mode 0 still reaches the activation branch.
            switch (mode) {
                case 1:
                    Context ctx = activity.getApplicationContext();
                    // Both code and email are trimmed, so stray spaces around pasted text never
                    // reach the server.
                    JSONObject obj = new JSONObject().put("code", StringUtils.trim(argument).toString());
                    String json = obj.put("email", StringUtils.trim(secondArgument).toString()).toString();
                    byte[] body = json.getBytes(TextCharsets.UTF_8);
                    Mp3Encoder response = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(ctx), "POST", "/v1/promos/redeem", body, null, 24);
                    return MediaUtils.handleLicenseResponse(ctx, response, false, true);

                default:
                    Context applicationContext = activity.getApplicationContext();
                    // The email is saved before the request is sent, so it is kept even when the
                    // payment then fails.
                    applicationContext.getSharedPreferences("pro_license", 0).edit().putString("email", StringUtils.trim(secondArgument).toString()).apply();
                    // The plan slug is sent exactly as given, while the email is trimmed.
                    JSONObject planJson = new JSONObject().put("plan", argument).put("email", StringUtils.trim(secondArgument).toString());
                    String planBody = planJson.toString();

                    byte[] b = planBody.getBytes(TextCharsets.UTF_8);

                    Mp3Encoder resp = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(applicationContext), "POST", "/v1/payments", b, null, 24);
                    // A null response returns EmptyPaymentResult without recording any pending
                    // payment.
                    if (resp == null) {
                        return EmptyPaymentResult.INSTANCE;
                    }
                    // The lock field may be null, so each read falls back to an empty string.
                    JSONObject objx = (JSONObject) resp.lock;
                    String optString = objx != null ? objx.optString("payment_id") : null;
                    if (optString == null) {
                        optString = "";
                    }
                    String optString2 = objx != null ? objx.optString("confirmation_url") : null;
                    if (optString2 == null) {
                        optString2 = "";
                    }
                    // A redirect needs all three checks to pass. For example, a successful reply
                    // with payment_id "" still becomes a PaymentFailure.
                    if (resp.isSuccessful() && optString.length() != 0 && StringUtils2.startsWith(optString2, "https://", false)) {
                        // The payment id is stored only on this path, so a failed attempt leaves
                        // any earlier pending id in place.
                        applicationContext.getSharedPreferences("pro_license", 0).edit().putString("pending_payment", optString).apply();
                        return new PaymentRedirect(optString, optString2);
                    }
                    // Only a non-empty server message is passed on
                    String message = null;
                    if (objx != null) {
                        String serverMessage = objx.optString("message");
                        if (serverMessage != null && serverMessage.length() > 0) {
                            message = serverMessage;
                        }
                    }
                    // A null message lets the caller choose its own failure text.
                    return new PaymentFailure(message);

                case 0:
                    Context ctxx = activity.getApplicationContext();
                    // Mode 0 saves the email from argument, since in this mode argument holds the
                    // email.
                    ctxx.getSharedPreferences("pro_license", 0).edit().putString("email", StringUtils.trim(argument).toString()).apply();
                    JSONObject licJson = new JSONObject().put("email", StringUtils.trim(argument).toString());
                    String licBody = licJson.put("key", StringUtils.trim(secondArgument).toString()).toString();

                    byte[] b2 = licBody.getBytes(TextCharsets.UTF_8);

                    Mp3Encoder licResp = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(ctxx), "POST", "/v1/licenses/activate", b2, null, 24);
                    return MediaUtils.handleLicenseResponse(ctxx, licResp, false, true);
            }
        } catch (JSONException e) {
            // The JSONException is rethrown unchanged, so getValue2 needs no throws clause for it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased at runtime, so this cast is never checked and the original exception
        // propagates as it is.
        throw (T) thrown;
    }
}

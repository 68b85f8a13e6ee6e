/*
 * Runs one of three background jobs chosen by kind and returns Unit2.INSTANCE: kind 0 submits
 * diagnostics and posts the resulting status to the main thread, kind 1 runs the stale-license
 * check, and any other kind uploads the user's accepted terms version once. The upload keeps two
 * values in the terms_acceptance preferences, accepted_version and sent_version, and writes
 * sent_version only after a successful response. Every Throwable, checked or not, is rethrown
 * unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class TermsAcceptanceTask implements ValueProvider {
    public final int kind;
    public final Context context;

    public TermsAcceptanceTask(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Unit2 getValue2() {
        try {
            switch (kind) {
                case 0:
                    MathUtils status;
                    try {
                        // Any exception from the submission is replaced by
                        // SharedMarker.ALTERNATE, so a status is always posted to the main
                        // thread.
                        status = Logger.submitDiagnostics(context);
                    } catch (Exception e) {
                        status = SharedMarker.ALTERNATE;
                    }

                    (new Handler(Looper.getMainLooper())).post(new Logger2(status, 19));
                    break;
                case 1:
                    PlayerUtils.requireNotNull(context);
                    MediaUtils.checkLicenseIfStale(context);
                    break;
                default:
                    Context ctx = context;
                    // Both versions are read from the same private preferences file; a missing
                    // accepted_version means nothing is sent.
                    String version = ctx.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE).getString("accepted_version", null);

                    // Report the accepted terms version only if it has not been sent yet
                    if (version != null && !PlayerUtils.equalsNullable(ctx.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE).getString("sent_version", null), version)) {
                        JSONObject body = new JSONObject();
                        JSONObject consentKindVersion = new JSONObject().put("kind", "terms").put("version", version);
                        PlayerUtils.requireNotNullNamed(consentKindVersion, "put(...)");

                        JSONObject bodyWithConsentKindVersion = body.put("consent", consentKindVersion);

                        String bodyOut = bodyWithConsentKindVersion.toString();
                        PlayerUtils.requireNotNullNamed(bodyOut, "toString(...)");

                        // The body is the JSON {"consent":{"kind":"terms","version":v}} encoded
                        // with TextCharsets.DEFAULT.
                        byte[] payload = bodyOut.getBytes(TextCharsets.DEFAULT);
                        PlayerUtils.requireNotNullNamed(payload, "getBytes(...)");

                        DeviceRegistrar registrar = DeviceRegistrar.getInstance(ctx);

                        Mp3Encoder resp = DeviceRegistrar.requestWithDefaults(registrar, "POST", "/v1/consents/terms", payload, null, 24);

                        // A null or unsuccessful response leaves sent_version unchanged, so the
                        // next run tries again; after success, with accepted 3 and sent null, sent
                        // becomes 3 and later runs skip the upload. apply() saves asynchronously.
                        if (resp != null && resp.isSuccessful()) {
                            ctx.getSharedPreferences("terms_acceptance", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("sent_version", version)
                                    .apply();
                        }
                    }
            }

            return Unit2.INSTANCE;
        } catch (Throwable thrown) {
            // Catching Throwable here covers the checked JSONException from put, which getValue2
            // cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Obtains a Google Play download manifest for a package from a remote service, after checking the
 * app signature and a locally stored license. It verifies the signature, requires a stored license
 * that is valid at the current time in seconds, makes sure a token exists, and then posts the
 * package name. Each server reply is first turned into either a success carrying the manifest or a
 * refusal carrying a reason code. Refusals are then mapped to a ResolverException with a
 * user-facing message, so the method returns only on success.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.util.Set;

import org.json.JSONObject;

public abstract class PlayLicenseChecker {
    /**
     * These are the reason codes the server may return; any other code is treated as
     * upstream_unavailable. Several listed codes have no case of their own below and end in the
     * generic server-unavailable message.
     */
    public static final Set<String> KNOWN_ERROR_REASONS = ArrayUtils.setOf(new String[]{
        "disabled",
        "credentials_required",
        "verification_required",
        "invalid_credentials",
        "account_disabled",
        "client_unsupported",
        "rate_limited",
        "busy",
        "encryption_unavailable",
        "configuration_changed",
        "invalid_response",
        "upstream_unavailable",
        "attestation_required",
        "invalid_token",
        "missing_token",
        "license_unavailable",
        "paid_or_unknown_offer",
        "unsupported_delivery",
        "app_not_found",
        "session_expired"
    });

    public static PlayManifest checkLicense(DownloadService service, String packageName) {
        try {
            // Unix time in seconds, used for the stored-license validity check.
            long now = System.currentTimeMillis() / 1000;

            // A signature failure and a stored-license failure report the same pro-required
            // message.
            if (!SignatureVerifier.isSignatureValid(service)) {
                throw new ResolverException(R.string.play_pro_required, new Object[0], null, null, 12);
            }
            Subscription cached = MediaUtils.loadStoredLicense(service);
            if (cached == null || !MediaUtils.isLicenseValid(cached, now)) {
                throw new ResolverException(R.string.play_pro_required, new Object[0], null, null, 12);
            }
            // A missing token triggers one refresh; the token is then read again, and if it is
            // still absent the method fails.
            if (MediaUtils.getValidToken(service) == null) {
                MediaUtils.refreshLicense(service);
            }
            String token = MediaUtils.getValidToken(service);
            if (token == null) {
                throw new ResolverException(R.string.play_online_license_required, new Object[0], null, null, 12);
            }

            String requestBody = new JSONObject().put("package_name", packageName).toString();
            byte[] bodyBytes = requestBody.getBytes(TextCharsets.UTF_8);
            // POST of a UTF-8 JSON body such as {"package_name":"com.example"} with the token; a
            // null reply is treated as upstream_unavailable.
            Mp3Encoder response = DeviceRegistrar.getInstance(service)
                .request("POST", "/v1/gplay/manifest", bodyBytes, token, 60000);

            MathUtils result;
            if (response == null) {
                result = new RefusedResponse("upstream_unavailable");
            } else if (!response.isSuccessful()) {
                String code = response.getError();
                // Unknown codes are dropped, so only whitelisted reasons reach the mapping below;
                // a null or unknown code becomes upstream_unavailable.
                if (code != null && !KNOWN_ERROR_REASONS.contains(code)) {
                    code = null;
                }
                if (code == null) {
                    code = "upstream_unavailable";
                }
                Long retryAfter = null;
                // A retry delay is kept only for rate_limited and busy, and it is taken from the
                // response's extra field.
                if (code.equals("rate_limited") || code.equals("busy")) {
                    retryAfter = (Long) response.extra;
                }
                result = new RefusedResponse(code, retryAfter);
            } else {
                try {
                    RegexPattern regexPattern = PlayManifest.PATTERN;
                    JSONObject body = (JSONObject) response.lock;
                    // A successful reply with no JSON body, or one whose manifest fails to parse,
                    // counts as invalid_response.
                    if (body == null) {
                        result = new RefusedResponse("invalid_response");
                    } else {
                        PlayManifest manifest = Mp4Utils.parseGooglePlayManifest(packageName, body);
                        result = new ManifestSuccess(manifest);
                    }
                } catch (Exception e) {
                    result = new RefusedResponse("invalid_response");
                }
            }

            // Only a success returns; every other path ends in a throw.
            if (result instanceof ManifestSuccess) {
                return ((ManifestSuccess) result).manifest;
            }
            if (result instanceof RefusedResponse) {
                RefusedResponse refusal = (RefusedResponse) result;
                String code = refusal.code;
                if ((PlayerUtils.equalsNullable(code, "rate_limited") || PlayerUtils.equalsNullable(code, "busy"))
                    && refusal.retryAfterSeconds != null) {
                    // Seconds are rounded up to whole minutes: 61 gives (61+59)/60 = 2, 60 gives
                    // 1, and 0 gives 0.
                    long retryAfterMinutes = ((long) refusal.retryAfterSeconds.longValue() + 59) / 60;
                    throw new ResolverException(R.string.play_rate_limited_wait, new Object[]{retryAfterMinutes}, null, null, 12);
                }
                // Without a retry delay, rate_limited and busy fall through to the plain
                // rate-limited message.
                int resId;
                switch (code) {
                    case "disabled":
                        resId = R.string.play_not_configured;
                        break;
                    case "credentials_required":
                        resId = R.string.play_not_configured;
                        break;
                    case "verification_required":
                        resId = R.string.play_authorization_unavailable;
                        break;
                    case "invalid_credentials":
                        resId = R.string.play_authorization_unavailable;
                        break;
                    case "account_disabled":
                        resId = R.string.play_authorization_unavailable;
                        break;
                    case "client_unsupported":
                        resId = R.string.play_authorization_unavailable;
                        break;
                    case "rate_limited":
                        resId = R.string.play_rate_limited;
                        break;
                    case "busy":
                        resId = R.string.play_rate_limited;
                        break;
                    case "encryption_unavailable":
                        resId = R.string.play_not_configured;
                        break;
                    case "invalid_response":
                        resId = R.string.play_invalid_response;
                        break;
                    case "attestation_required":
                        resId = R.string.free_not_genuine;
                        break;
                    case "invalid_token":
                        resId = R.string.play_online_license_required;
                        break;
                    case "missing_token":
                        resId = R.string.play_online_license_required;
                        break;
                    case "license_unavailable":
                        resId = R.string.play_online_license_required;
                        break;
                    case "paid_or_unknown_offer":
                        resId = R.string.play_free_apps_only;
                        break;
                    case "unsupported_delivery":
                        resId = R.string.play_unsupported_delivery;
                        break;
                    case "app_not_found":
                        resId = R.string.play_app_unavailable;
                        break;
                    // configuration_changed, upstream_unavailable, session_expired and any other
                    // code land here.
                    default:
                        resId = R.string.play_server_unavailable;
                        break;
                }
                String code2 = refusal.code;
                Object[] objArr = new Object[0];
                // Only app_not_found carries its code as an extra tag on the exception; the other
                // refusals pass null.
                throw new ResolverException(resId, objArr, null, code2.equals("app_not_found") ? "app_not_found" : null, 4);
            }
            // Every branch above assigns one of the two result types, so this throw is a guard
            // that is not reached.
            throw new IllegalEnumException();
        } catch (Throwable thrown) {
            // Catches everything, including the ResolverExceptions thrown above and the checked
            // JSONException from put, and rethrows the same object without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Casts to a type variable that erasure removes, so the original throwable, checked or not, is
     * thrown without a throws clause; the return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

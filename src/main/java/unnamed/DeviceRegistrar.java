/*
 * Registers the app install with a server using a hardware-attested EC key in the Android
 * Keystore, then signs each API request with that key. getInstance hands out one shared registrar
 * whose SharedPreferences file holds the install id, the registered flag, the server clock offset,
 * the last refusal and the synced metadata version and channel. request first calls
 * registerDevice, which either reuses an existing registration or runs the challenge, key
 * generation and register round trip. buildSignedHeaders then produces install id, timestamp,
 * nonce and signature headers, which sendAuthorizedRequest merges with an optional bearer token.
 * Server replies feed back into this state: challenge and stale-timestamp replies update the clock
 * offset, and an unknown-device reply clears the registered flag so registration runs again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.StrongBoxUnavailableException;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceRegistrar {
    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed registrar once another
     * thread has published it.
     */
    public static volatile DeviceRegistrar instance;
    /**
     * A single background thread, so actions handed to runAsync run one at a time in the order
     * they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Context context;
    public final SharedPreferences prefs;
    public final AtomicBoolean registering;

    public DeviceRegistrar(Context context) {
        this.context = context;
        // Every persisted registration value lives in this one preferences file, opened in private
        // mode (0).
        prefs = context.getSharedPreferences("server_device", 0);
        registering = new AtomicBoolean(false);
    }

    /** The one registrar of the process, made on first use from the application context. */
    public static DeviceRegistrar getInstance(Context context) {
        // The field is read once into a local and checked again under the class lock, so two
        // threads racing on first use still create only one registrar.
        DeviceRegistrar registrar = instance;
        if (registrar == null) {
            synchronized (DeviceRegistrar.class) {
                registrar = instance;
                if (registrar == null) {
                    // The application context is stored rather than the caller's, so the
                    // long-lived singleton does not hold on to an activity.
                    registrar = new DeviceRegistrar(context.getApplicationContext());
                    instance = registrar;
                }
            }
        }
        return registrar;
    }

    /**
     * Generates the EC P-256 signing key in the Android Keystore, attesting the given challenge.
     * Throws when the key can't be created with the requested backing.
     */
    public static void generateDeviceKey(byte[] challenge, boolean strongBox)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // purpose 4 = KeyProperties.PURPOSE_SIGN
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("hedgehog_device_key", 4)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1")).setDigests("SHA-256")
                .setAttestationChallenge(challenge);
        // StrongBox backing is requested only on API 28 and later, where the builder method
        // exists; if it is requested but unavailable, generation throws and registerDevice retries
        // without it.
        if (strongBox && Build.VERSION.SDK_INT >= 28) {
            builder.setIsStrongBoxBacked(true);
        }
        KeyGenParameterSpec spec = builder.build();
        // The key pair stays inside the Keystore under the alias, and its certificate chain
        // carries the attestation of the challenge; nothing is returned to the caller.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    public static void runAsync(ValueProvider action) {
        // Queues the action on the single-thread executor and returns immediately.
        ActionRunnable runnable = new ActionRunnable(action, 17);
        executor.execute(runnable);
    }

    public static Mp3Encoder requestWithDefaults(DeviceRegistrar registrar, String method, String path, byte[] body,
            String accessToken, int defaultsMask) {
        // Bit 4 of defaultsMask swaps the body for an empty array and bit 8 drops the access
        // token; the timeout is fixed at 15000 ms. Example: syncMetadata passes 24 (16 plus 8), so
        // its token becomes null while its body is kept.
        return registrar.request(method, path, (defaultsMask & 4) != 0 ? new byte[0] : body,
                (defaultsMask & 8) != 0 ? null : accessToken, 15000);
    }

    public static final Mp3Encoder sendAuthorizedRequest(DeviceRegistrar registrar, String method, String path,
            byte[] body, String accessToken, int timeoutMs) throws IOException {
        // Returns null without sending anything when no signed headers can be built, that is, when
        // the device has no registered key. The signature always covers the body, but on GET the
        // body is not sent.
        Map headers = registrar.buildSignedHeaders(body, method, path);
        if (headers == null) {
            return null;
        }
        if (accessToken != null) {
            String authorization = "Bearer ".concat(accessToken);
            headers = MapUtils.plus(headers, new Pair3("Authorization", authorization));
        }
        return ApiClient.execute(method, path, method.equals("GET") ? null : body, headers, timeoutMs);
    }

    /** The app's version code, which must fit the positive 31-bit range. */
    public final AppVersion currentVersion() throws PackageManager.NameNotFoundException {
        long versionCode = PackageVersions.versionCode(context);
        // Accepts 1 through 2147483647; a version code of 0 or 2147483648 throws
        // IllegalArgumentException.
        if (1L > versionCode || versionCode >= 2147483648L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new AppVersion(versionCode, "default");
    }

    public final String getInstallId() {
        SharedPreferences prefs = this.prefs;
        // On the first call a random UUID is created and saved with apply. Later calls return the
        // stored value until registerDevice replaces it after a 409 conflict.
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
        return installId;
    }

    public final boolean isRegistered() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        // Returns true only when the persisted flag is set and the Keystore still holds the key
        // alias. A key that has been wiped therefore forces a new registration even if the flag
        // survived.
        if (prefs.getBoolean("registered", false)) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("hedgehog_device_key")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the device with an attested Keystore key. A conflicting install id is replaced
     * once and the registration retried.
     */
    public final boolean registerDevice() throws IOException {
        try {
            byte[] expectedDigest = SignatureVerifier.releaseCertHash;
            Context context = this.context;
            // Registration proceeds only when SignatureVerifier accepts the app's signing
            // certificate; otherwise the method returns false.
            boolean signatureValid = SignatureVerifier.isSignatureValid(context);
            if (signatureValid) {
                // An existing registration returns at once, so request can call this before every
                // send without any network traffic.
                if (isRegistered()) {
                    return true;
                }
                AppVersion version = currentVersion();
                int attempt = 0;
                // At most two passes are made. The second runs only after a 409 conflict on the
                // first, using a fresh install id.
                while (attempt < 2) {
                    Mp3Encoder challengeResponse = ApiClient.postJson("/v1/devices/challenge", new JSONObject());
                    // The challenge reply also carries server time, so the clock offset is updated
                    // before anything is signed.
                    updateClockOffset(challengeResponse);
                    JSONObject challengeBody = (JSONObject) challengeResponse.lock;
                    if (challengeBody == null) {
                        return false;
                    }
                    String challenge = challengeBody.optString("challenge");
                    if (challenge == null) {
                        return false;
                    }
                    boolean success = challengeResponse.isSuccessful();
                    // An unsuccessful reply or an empty challenge ends registration with false, as
                    // does a missing body.
                    if (!success || challenge.length() <= 0) {
                        challenge = null;
                    }
                    if (challenge == null) {
                        return false;
                    }
                    SecureRandom random = Hashing.random;
                    // The challenge arrives as base64url text, and its decoded bytes become the
                    // attestation challenge.
                    byte[] challengeBytes = Base64.getUrlDecoder().decode(challenge);
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // Any previous key under the alias is deleted first, so the new key's
                    // certificate chain attests this challenge and no earlier one.
                    if (keyStore.containsAlias("hedgehog_device_key")) {
                        keyStore.deleteEntry("hedgehog_device_key");
                    }
                    boolean strongBox;
                    // StrongBox is attempted only when the device advertises the StrongBox
                    // Keystore feature on API 28 or later.
                    if (Build.VERSION.SDK_INT >= 28
                            && context.getPackageManager().hasSystemFeature("android.hardware.strongbox_keystore")) {
                        strongBox = true;
                    } else {
                        strongBox = false;
                    }
                    try {
                        generateDeviceKey(challengeBytes, strongBox);
                    } catch (Exception e) {
                        // Fall back to a TEE-backed key only when StrongBox itself is unavailable
                        if (!strongBox || Build.VERSION.SDK_INT < 28
                                || !(e instanceof StrongBoxUnavailableException)
                                        && !(e.getCause() instanceof StrongBoxUnavailableException)) {
                            // Any other failure, or a StrongBox failure when StrongBox was not
                            // requested, leaves registerDevice through sneakyThrow.
                            throw e;
                        }
                        generateDeviceKey(challengeBytes, false);
                    }
                    // The chain, which includes the attestation certificates, is sent in Keystore
                    // order as base64 DER strings.
                    Certificate[] certificateChain = keyStore.getCertificateChain("hedgehog_device_key");
                    if (certificateChain == null) {
                        throw new IllegalStateException("Keystore returned no certificate chain");
                    }
                    ArrayList list = new ArrayList<>(certificateChain.length);
                    for (Certificate certificate : certificateChain) {
                        list.add(Base64.getEncoder().encodeToString(certificate.getEncoded()));
                    }
                    // StringUtils.truncate caps the model text at 120 characters. The version code
                    // and the channel "default" are the same values syncMetadata later compares.
                    JSONObject registration = new JSONObject().put("install_id", getInstallId())
                            .put("certificates", new JSONArray(list))
                            .put("model", StringUtils.truncate(120, Build.MANUFACTURER + " " + Build.MODEL))
                            .put("os_version",
                                    "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")")
                            .put("app_version_code", version.versionCode).put("app_channel", "default");
                    // A null or blank Android ID leaves hardware_id out of the payload; otherwise
                    // the ID is sent only as a SHA-256 hash.
                    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    String hardwareId;
                    if (androidId != null) {
                        if (StringUtils.isBlank(androidId)) {
                            androidId = null;
                        }
                        if (androidId != null) {
                            SecureRandom hashingRandom = Hashing.random;
                            // Scoped to the package so the id differs between apps on the same device
                            byte[] bytes = Strings.concat(androidId, ":", context.getPackageName())
                                    .getBytes(TextCharsets.UTF_8);
                            hardwareId = Hashing.sha256(bytes);
                        } else {
                            hardwareId = null;
                        }
                    } else {
                        hardwareId = null;
                    }
                    if (hardwareId != null) {
                        registration.put("hardware_id", hardwareId);
                    }
                    Mp3Encoder registerResponse = ApiClient.postJson("/v1/devices/register", registration);
                    int status = registerResponse.refCount;
                    JSONObject body = (JSONObject) registerResponse.lock;
                    boolean registered = registerResponse.isSuccessful();
                    SharedPreferences prefs = this.prefs;
                    if (registered) {
                        // On success the refusal is cleared, the registered flag is set, and the
                        // server's attestation verdict and security level are stored; a missing
                        // body stores false and null.
                        prefs.edit().remove("registration_refusal").putBoolean("registered", true)
                                .putBoolean("attestation_ok", body != null && body.optBoolean("attestation_ok"))
                                .putString("security_level", body != null ? body.optString("security_level") : null)
                                .apply();
                        return true;
                    }
                    // A 409 on the first attempt is treated as an install id collision: a new UUID
                    // is stored and the loop fetches a fresh challenge. A 409 on the second
                    // attempt falls through to the refusal path.
                    if (status == 409 && attempt == 0) {
                        prefs.edit().putString("install_id", UUID.randomUUID().toString()).apply();
                        attempt++;
                        continue;
                    }
                    Log.w("HedgehogDevice", "Registration refused: " + status + " " + registerResponse.getError());
                    // Only client errors (400 to 499) are saved as a refusal; all other failing
                    // statuses are just logged.
                    if (400 <= status && status < 500) {
                        prefs.edit().putString("registration_refusal", registerResponse.getError()).apply();
                    }
                    return false;
                }
            }
            return false;
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown unchanged, not wrapped, so callers see the original
            // IOException or Keystore exception.
            throw sneakyThrow(thrown);
        }
    }

    public final void updateClockOffset(Mp3Encoder response) {
        // Stores server time minus local time, but only when the response carries server time.
        // Example: server 10,000 ms and local 8,000 ms give an offset of 2,000 ms. Without server
        // time the stored offset is left unchanged.
        Long serverTime = (Long) response.payload;
        if (serverTime != null) {
            long serverTimeMs = serverTime;
            prefs.edit().putLong("clock_offset_ms", serverTimeMs - System.currentTimeMillis()).apply();
        }
    }

    /**
     * Signs the request with the Keystore key and returns the authentication headers, or null
     * when the device carries no registered key.
     */
    public final Map buildSignedHeaders(byte[] body, String method, String pathQuery) throws IOException {
        try {
            if (isRegistered()) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Key key = keyStore.getKey("hedgehog_device_key", null);
                PrivateKey privateKey;
                // A key entry under the alias that is not a private key yields null headers, just
                // as a missing registration does.
                if (key instanceof PrivateKey) {
                    privateKey = (PrivateKey) key;
                } else {
                    privateKey = null;
                }
                if (privateKey != null) {
                    Pair3[] headers = new Pair3[4];
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: an offset of 2,000 ms and a local clock of 10,500 ms give 12,500 /
                    // 1000 = 12 seconds, because integer division drops the remainder.
                    long timestamp = (prefs.getLong("clock_offset_ms", 0L) + currentTimeMillis) / 1000;
                    SecureRandom random = Hashing.random;
                    String installId = getInstallId();
                    // 16 random bytes encoded as unpadded base64url give a 22-character nonce,
                    // made fresh on every call.
                    byte[] nonceBytes = new byte[16];
                    Hashing.random.nextBytes(nonceBytes);
                    String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(nonceBytes);
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(privateKey);
                    String bodyHash = Hashing.sha256(body);
                    // Signed envelope: method, path, timestamp, nonce and body hash, one per line
                    byte[] bytes = Strings.appendAll(new StringBuilder().append(method).append("\n").append(pathQuery)
                            .append("\n").append(timestamp).append("\n").append(nonce), "\n", bodyHash)
                            .getBytes(TextCharsets.UTF_8);
                    signature.update(bytes);
                    byte[] signatureBytes = signature.sign();
                    headers[0] = new Pair3("X-Install-Id", installId);
                    String timestampText = String.valueOf(timestamp);
                    headers[1] = new Pair3("X-Timestamp", timestampText);
                    headers[2] = new Pair3("X-Nonce", nonce);
                    // The ECDSA signature bytes are encoded as unpadded base64url for the
                    // X-Signature header.
                    String signatureText = Base64.getUrlEncoder().withoutPadding().encodeToString(signatureBytes);
                    headers[3] = new Pair3("X-Signature", signatureText);
                    // The timestamp and nonce in these headers are the exact values placed in the
                    // signed text, so the server can rebuild the same envelope.
                    return MapUtils.mapOf(headers);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends an authenticated request, re-registering the device and retrying once when the server
     * no longer recognizes it, and retrying once with a corrected clock offset on a stale timestamp.
     */
    public final Mp3Encoder request(String method, String path, byte[] body, String accessToken, int timeoutMs) {
        try {
            // Registration is checked on every call; if it fails, the method returns null and
            // nothing is sent.
            if (!registerDevice()) {
                return null;
            }
            Mp3Encoder response = sendAuthorizedRequest(this, method, path, body, accessToken, timeoutMs);
            String error = response != null ? response.getError() : null;
            // A stale_timestamp error gets one retry after the clock offset is taken from that
            // error reply. The retry's result is returned whatever it is.
            if ("stale_timestamp".equals(error)) {
                updateClockOffset(response);
                return sendAuthorizedRequest(this, method, path, body, accessToken, timeoutMs);
            }
            if (!"unknown_device".equals(error)) {
                return response;
            }
            // Clearing the flag makes the next registerDevice generate a new key and register
            // again. Removing the metadata markers makes syncMetadata resend the version and
            // channel.
            prefs.edit().putBoolean("registered", false).remove("metadata_version")
                    .remove("metadata_channel").apply();
            if (!registerDevice()) {
                return null;
            }
            return sendAuthorizedRequest(this, method, path, body, accessToken, timeoutMs);
        } catch (IOException e) {
            Log.w("HedgehogDevice", "Request to " + path + " failed", e);
            return null;
        }
    }

    public final void syncMetadata() throws PackageManager.NameNotFoundException, JSONException {
        AppVersion version = currentVersion();
        SharedPreferences prefs = this.prefs;
        // The version and channel are sent only when either differs from the last pair synced
        // successfully. The pair is recorded only after a successful reply, so a failure is
        // retried on the next call.
        long syncedVersion = prefs.getLong("metadata_version", 0L);
        String syncedChannel = prefs.getString("metadata_channel", null);
        long versionCode = version.versionCode;
        // On first run the stored 0 and null always differ, because currentVersion never returns a
        // version code below 1.
        if (versionCode != syncedVersion || !"default".equals(syncedChannel)) {
            String json = new JSONObject().put("app_version_code", versionCode).put("app_channel", "default")
                    .toString();
            byte[] bytes = json.getBytes(TextCharsets.UTF_8);
            Mp3Encoder response = requestWithDefaults(this, "POST", "/v1/devices/metadata", bytes, null, 24);
            if (response != null && response.isSuccessful()) {
                prefs.edit().putLong("metadata_version", versionCode).putString("metadata_channel", "default")
                        .apply();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

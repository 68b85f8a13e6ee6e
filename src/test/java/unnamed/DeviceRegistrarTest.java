/*
 * Runs DeviceRegistrar under Robolectric against a local ApiServer started for each test. It
 * checks that a build without the release certificate never registers and never sends a signed
 * call, and that the stored clock offset is corrected from the server's Date header. Setup clears
 * the singleton so each test gets a fresh registrar on the test application context. Teardown
 * stops the server and clears the property named by ApiServer.URL_PROPERTY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.hedgehog.grabber.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public final class DeviceRegistrarTest {
    private ApiServer server;
    private DeviceRegistrar registrar;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port.
        server = ApiServer.start(0);
        // Without this reset, getInstance would return the registrar, and its prefs, left by an
        // earlier test.
        DeviceRegistrar.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        registrar = DeviceRegistrar.getInstance(context);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ApiServer.URL_PROPERTY);
    }

    @Test
    public void registrationRefusedWithoutReleaseCertificate() throws Exception {
        // This build is not signed with the release certificate: the device never registers, and
        // no signed call (terms consent, metadata) leaves the app, not even the challenge.
        assertFalse(registrar.registerDevice());
        // Null headers mean the request cannot be signed.
        assertNull(registrar.buildSignedHeaders(new byte[0], "GET", "/v1/devices/messages"));
        // requestWithDefaults returns null instead of sending anything.
        assertNull(DeviceRegistrar.requestWithDefaults(registrar, "POST", "/v1/consents/terms", "{}".getBytes(), null, 24));
        registrar.syncMetadata();
        // The server recorded nothing across all three calls above, including syncMetadata.
        assertTrue(server.received.isEmpty());
        // Nothing is marked as sent, so a later run tries again.
        assertFalse(registrar.prefs.contains("metadata_version"));
        assertFalse(registrar.prefs.getBoolean("registered", false));
    }

    @Test
    public void clockOffsetFollowsTheServersClock() throws Exception {
        // Seed a one-hour offset so the test can see it replaced.
        registrar.prefs.edit().putLong("clock_offset_ms", 3_600_000L).commit();
        Mp3Encoder challenge = ApiClient.postJson("/v1/devices/challenge", new JSONObject());
        assertEquals(200, challenge.refCount);
        assertEquals(32, java.util.Base64.getUrlDecoder().decode(((JSONObject) challenge.lock).getString("challenge")).length);
        // The seeded 3,600,000 ms must be replaced by the gap between the server's Date and the
        // local clock, which is near zero because the server runs locally.
        registrar.updateClockOffset(challenge);
        // The Date header has whole seconds.
        assertTrue(Math.abs(registrar.prefs.getLong("clock_offset_ms", 0L)) < 2000L);
    }
}

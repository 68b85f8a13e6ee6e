/*
 * Drives the Pro screen through key activation, promo redemption, deactivation and licence refresh
 * against a stub ApiServer started before each test. Each outcome is read from three places: the
 * texts on the screen, the "pro_license" shared preferences, and the request bodies the stub
 * recorded. open() must run before type() or assertRefusedAndFree(), since both use the pro and
 * root it sets. Several tests write the preferences directly before opening a screen, and the
 * stub's URL system property is cleared after each test so it does not carry into the next one.
 */
package app.hedgehog.grabber.ui;

import static app.hedgehog.grabber.ui.ProPurchaseTest.find;
import static app.hedgehog.grabber.ui.ProPurchaseTest.settle;
import static app.hedgehog.grabber.ui.ProPurchaseTest.statusTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;

import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiClient;
import unnamed.MediaUtils;
import unnamed.Mp3Encoder;
import unnamed.ProResultCallback;

/**
 * Keys, promo codes, deactivation and keeping the licence valid. This build can't sign its
 * requests, so each ends in its unavailable branch and no licence changes.
 */
@RunWith(RobolectricTestRunner.class)
public final class ProLicenceTest {
    /**
     * Started fresh for each test; its bodies() gives what one method and path received, so an
     * empty result shows that request never reached it.
     */
    private ApiServer api;
    /**
     * Set by open(); null in any test until open() has run.
     */
    private ProActivity pro;
    private View root;

    @Before
    public void start() throws Exception {
        api = ApiServer.start(0);
    }

    /**
     * Runs even when a test fails, so the stub's server and property are not left behind for the
     * next test.
     */
    @After
    public void stop() {
        api.stop();
        System.clearProperty(ApiServer.URL_PROPERTY);
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // settle() lets its background work post results.
        pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        settle();
        root = pro.getWindow().getDecorView();
    }

    /**
     * Fills the EditText whose hint is the text of the given string resource; find() returns null
     * when no field has that hint, and setText then throws.
     */
    private void type(int hint, String text) {
        find(root, EditText.class, pro.getString(hint)).setText(text);
    }

    /**
     * The store the Pro screen reads its licence from; the tests write tokens into it and check
     * what the screen left there.
     */
    private SharedPreferences license() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pro_license", 0);
    }

    /**
     * Common end of each refused flow: the unavailable message is shown, no token is stored, the
     * status card still reads free, and neither the activation nor the redemption endpoint
     * received a body.
     */
    private void assertRefusedAndFree() {
        assertNotNull(Screens.findText(root, pro.getString(R.string.play_server_unavailable)));
        assertFalse(license().contains("token"));
        assertEquals(pro.getString(R.string.pro_status_free), statusTitle(pro));
        assertTrue(api.bodies("POST", "/v1/licenses/activate").isEmpty());
        assertTrue(api.bodies("POST", "/v1/promos/redeem").isEmpty());
    }

    @Test
    public void activatingAKeyIsRefused() throws Exception {
        open();
        // With a null hint, find() returns the first CheckBox met depth-first in the view tree.
        find(root, CheckBox.class, null).performClick();
        type(R.string.pro_key_email_hint, "buyer@");
        type(R.string.pro_key_hint, "HHG-1234-5678");
        Screens.tap(Screens.findText(root, pro.getString(R.string.pro_activate)));
        // A malformed email is caught before anything is sent or stored.
        assertNotNull(Screens.findText(root, pro.getString(R.string.pro_email_invalid)));
        assertFalse(license().contains("email"));
        // Only the email field changes; the key typed above stays in its field for the second tap.
        type(R.string.pro_key_email_hint, "buyer@example.com");
        Screens.tap(Screens.findText(root, pro.getString(R.string.pro_activate)));
        settle();
        // The valid email is kept in the licence store even though the activation itself is
        // refused afterwards.
        assertEquals("buyer@example.com", license().getString("email", null));
        assertRefusedAndFree();
    }

    @Test
    public void aKeyRefusedByTheServerShowsItsMessage() throws Exception {
        // Behind the signature check: the server's answer to a registered device's activation.
        open();
        // Adds install-1 to the stub's devices with an empty record, matching the X-Install-Id
        // header sent below.
        api.devices.put("install-1", new JSONObject());
        // Calls the endpoint directly with a 5000 timeout, without going through the screen, so
        // the stub's own reply to the activation comes back.
        Mp3Encoder answer = ApiClient.execute("POST", "/v1/licenses/activate",
                "{\"email\":\"buyer@example.com\",\"key\":\"HHG-1\"}".getBytes(), Map.of("X-Install-Id", "install-1"), 5000);
        // Passes that reply through the same handling and callback types the screen uses, so the
        // test sees what the screen shows for it.
        new ProResultCallback(pro, 1).transform(MediaUtils.handleLicenseResponse(pro, answer, false, true));
        assertNotNull(Screens.findText(root, "This licence can't be used."));
        assertFalse(license().contains("token"));
        assertEquals(pro.getString(R.string.pro_status_free), statusTitle(pro));
    }

    @Test
    public void redeemingAPromoCodeIsRefused() throws Exception {
        open();
        type(R.string.pro_promo_hint, "WINTER");
        type(R.string.pro_promo_email_hint, "buyer@example.com");
        // The consent box of the promo block is the last one; ticking it ticks every box.
        CheckBox consent = null;
        // Keeps only the last element of checkBoxes; with an empty list consent would stay null.
        for (Object box : pro.checkBoxes) consent = (CheckBox) box;
        consent.performClick();
        // Checks that the click on the last box also ticked the first one.
        assertTrue(((CheckBox) pro.checkBoxes.get(0)).isChecked());
        Screens.tap(Screens.findText(root, pro.getString(R.string.pro_promo_redeem)));
        settle();
        assertRefusedAndFree();
    }

    @Test
    public void deactivatingTheStoredLicenceCannotReachTheServer() throws Exception {
        // A licence kept from an earlier activation, valid for a week.
        long now = System.currentTimeMillis() / 1000;
        // Times are epoch seconds like now: token_exp is now + 604800 (seven days),
        // license_expires_at now + 2592000 (thirty days).
        license().edit().putString("token", "t-1").putLong("token_exp", now + 7 * 86400L).putString("plan", "year")
                .putLong("license_expires_at", now + 30 * 86400L).commit();
        open();
        // The stored, unexpired token alone makes the status card read active.
        assertEquals(pro.getString(R.string.pro_status_active), statusTitle(pro));
        Screens.tap(Screens.findText(root, pro.getString(R.string.pro_deactivate)));
        // Deactivating asks first; the latest dialog is that confirmation.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(confirm, pro.getString(R.string.pro_deactivate_message)));
        Screens.tap(Screens.findText(confirm, pro.getString(R.string.pro_deactivate_action)));
        settle();
        // The unsigned request never leaves, so the licence stays on this device.
        assertNotNull(Screens.findText(root, pro.getString(R.string.play_server_unavailable)));
        // The token is unchanged and the stub received no deactivation body.
        assertEquals("t-1", license().getString("token", null));
        assertTrue(api.bodies("POST", "/v1/licenses/deactivate").isEmpty());
    }

    @Test
    public void aStaleLicenceIsKeptThroughItsGraceHours() throws Exception {
        // The token ran out an hour ago; the licence grants two grace hours.
        long now = System.currentTimeMillis() / 1000;
        // token_exp is now - 3600, one hour past; two grace hours reach to now + 3600, so the
        // licence should still count.
        license().edit().putString("token", "t-1").putLong("token_exp", now - 3600L).putInt("grace_hours", 2)
                .putString("plan", "month").commit();
        // The home screen's start tries to refresh it; the request can't be signed, and no answer
        // is no refusal, so the licence stays.
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertEquals("t-1", license().getString("token", null));
        // No recorded request's first element names a licence path, so no refresh reached the
        // stub.
        for (Object[] request : api.received) assertFalse(((String) request[0]).contains("/v1/licenses/"));
        open();
        assertEquals(pro.getString(R.string.pro_status_active), statusTitle(pro));
        // With zero grace hours the expired token no longer counts; refreshContent() rebuilds the
        // screen from the store without reopening it.
        license().edit().putInt("grace_hours", 0).commit();
        pro.refreshContent();
        assertEquals(pro.getString(R.string.pro_status_free), statusTitle(pro));
    }
}

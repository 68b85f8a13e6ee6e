/*
 * Walks the Pro screen's purchase and pending-payment flows against a stub ApiServer that serves
 * two plans. Each test checks the screen texts, the "pro_license" preferences and the bodies the
 * stub recorded, and ends with the user still on the free status. The static helpers settle(),
 * find() and statusTitle() are also imported by ProLicenceTest: settle() waits out the registrar's
 * background work and then the main looper, find() searches a view tree by type and hint, and
 * statusTitle() reads the title of the status card.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DeviceRegistrar;

/** Buying Pro. This build can't sign its requests, so no payment reaches the server. */
@RunWith(RobolectricTestRunner.class)
public final class ProPurchaseTest {
    private ApiServer api;

    @Before
    public void start() throws Exception {
        api = ApiServer.start(0);
        // Twelve monthly payments cost 12 × 299 = 3588; the yearly 1990 is about 0.555 of that,
        // the saving the screen shows as 45%.
        api.plans = new JSONArray()
                .put(new JSONObject().put("id", "month").put("months", 1).put("price", "299.00"))
                .put(new JSONObject().put("id", "year").put("months", 12).put("price", "1990.00").put("monthly_price", "165.83"));
    }

    @After
    public void stop() {
        // Stops the stub even when the test failed, and the property cleared next keeps its URL
        // from reaching later tests.
        api.stop();
        System.clearProperty(ApiServer.URL_PROPERTY);
    }

    /** Lets the Pro screen's background request finish and its result reach the screen. */
    static void settle() throws Exception {
        // An empty task is submitted and waited on for up to 5 seconds, so tasks queued before it
        // have had their turn; idling the main looper then runs what they posted.
        DeviceRegistrar.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first view of the given type whose hint equals hint; a null hint
     * matches any view of that type. The cast to TextView only works for types that are TextViews,
     * such as EditText.
     */
    static <T extends View> T find(View view, Class<T> type, String hint) {
        if (type.isInstance(view) && (hint == null || hint.equals(String.valueOf(((TextView) view).getHint())))) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, hint);
            if (found != null) return found;
        }
        return null;
    }

    static String statusTitle(ProActivity pro) {
        // The status card is child 0 of contentLayout, and its title is child 0 of that card.
        return ((TextView) ((LinearLayout) pro.contentLayout.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void payingForAPlanEndsUnpaidAndTheUserStaysFree() throws Exception {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        settle();
        View root = pro.getWindow().getDecorView();
        // The loaded plans: the yearly one shows its saving against twelve monthly payments.
        assertNotNull(Screens.findText(root, "Save 45%"));
        Screens.tap(Screens.findText(root, "1990\u00a0\u20bd"));
        // The spaces around the address are trimmed before it is stored, as the later assertion
        // shows.
        find(root, EditText.class, pro.getString(R.string.pro_email_hint)).setText(" buyer@example.com ");
        Screens.tap(Screens.findText(root, "Pay 1990\u00a0\u20bd"));
        // Without the consent only the reminder is shown.
        assertNotNull(Screens.findText(root, pro.getString(R.string.pro_consent_required)));
        // The first CheckBox on the screen is the consent box; once ticked, the second Pay tap
        // goes ahead.
        find(root, CheckBox.class, null).performClick();
        Screens.tap(Screens.findText(root, "Pay 1990\u00a0\u20bd"));
        settle();

        assertNotNull(Screens.findText(root, pro.getString(R.string.play_server_unavailable)));
        SharedPreferences license = pro.getSharedPreferences("pro_license", 0);
        assertEquals("buyer@example.com", license.getString("email", null));
        // No payment id was stored, since the request never got out.
        assertFalse(license.contains("pending_payment"));
        assertTrue(api.bodies("POST", "/v1/payments").isEmpty());
        assertEquals(pro.getString(R.string.pro_status_free), statusTitle(pro));
    }

    @Test
    public void aPendingPaymentIsPolledTenTimesThenOffersToCheckAgain() throws Exception {
        // A payment id kept from earlier makes the screen start checking it as soon as it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("pro_license", 0).edit()
                .putString("pending_payment", "pay-1").commit();
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        // The latest dialog right after setup is the progress dialog of that check.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(progress.getWindow().getDecorView(), pro.getString(R.string.pro_payment_checking)));
        // Ten polls, three seconds apart; none gets an answer.
        for (int i = 1; i < 10; i++) {
            // The loop body runs nine times and the settle() after the loop is the tenth; between
            // polls the main looper's clock is moved on 3 seconds.
            settle();
            assertTrue(progress.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        settle();

        // After the tenth unanswered poll the progress dialog closes and a prompt takes its place.
        assertFalse(progress.isShowing());
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(prompt, pro.getString(R.string.pro_payment_pending)));
        // The payment id stays stored, so the check can be repeated later.
        assertEquals("pay-1", pro.getSharedPreferences("pro_license", 0).getString("pending_payment", null));
        assertEquals(pro.getString(R.string.pro_status_free), statusTitle(pro));
        // The stub never received the payment lookup, so the polls did not reach it.
        assertTrue(api.bodies("GET", "/v1/payments/pay-1").isEmpty());
        Screens.tap(Screens.findText(prompt, pro.getString(R.string.pro_check_again)));
        // "Check again" starts checking at once and shows a progress dialog again.
        assertTrue(pro.checkingPayment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives the home screen's support flow for a failed download against a local stub API server. A
 * failed job and a stored email are saved first, then the job's card is found by its title. The
 * card's support button opens a dialog whose text names the job's host and whose email field is
 * prefilled. Sending without ticking consent shows a consent message. Sending with consent ends,
 * within five seconds, in a failure message, while the dialog stays open and the stub has received
 * no support POST.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;
import unnamed.DownloadDatabase;

@RunWith(RobolectricTestRunner.class)
public final class SupportRequestTest {
    /**
     * Depth-first search that returns the first view of the given type, checking a view before its
     * children and children in index order. A non-matching leaf, or a tree with no match, gives
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A failed download's Support button asks for an email and consent; this unsigned build can't sign the request. */
    @Test
    public void failedDownloadOffersASupportRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(0);
        try {
            // commit writes synchronously, so the email is in place before the activity reads it
            // to prefill the form.
            app.getSharedPreferences("pro_license", 0).edit().putString("email", "me@example.org").commit();
            DownloadDatabase.saveJobs(app, new JSONArray().put(new JSONObject().put("id", "f").put("url", "https://video.example/watch/7")
                    .put("title", "Clip F").put("state", "failed").put("error", "HTTP 403")), false);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The title's parent is taken as the job's card, so the support button is searched for
            // only within this job.
            View card = (View) Screens.findText(home.root, "Clip F").getParent();
            Screens.tap(Screens.findText(card, app.getString(R.string.help_support)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View form = dialog.getWindow().getDecorView();
            // The offer text is formatted with the host taken from the job's URL.
            assertNotNull(Screens.findText(form, app.getString(R.string.support_offer, "video.example")));
            assertEquals("me@example.org", find(form, EditText.class).getText().toString());

            // Messages raised by the form are looked for in the activity's window, not in the
            // dialog's.
            View root = home.getWindow().getDecorView();
            Screens.tap(Screens.findText(form, app.getString(R.string.support_send)));
            // With the consent box unticked, sending shows the consent message.
            assertNotNull(Screens.findText(root, app.getString(R.string.support_consent_required)));

            find(form, CheckBox.class).performClick();
            Screens.tap(Screens.findText(form, app.getString(R.string.support_send)));
            String failed = app.getString(R.string.support_failed);
            // The send finishes in the background, so the main looper is idled every 20 ms until
            // the failure message appears or five seconds pass.
            long end = System.currentTimeMillis() + 5000;
            while (Screens.findText(root, failed) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(Screens.findText(root, failed));
            assertTrue(dialog.isShowing());
            // An empty list of bodies for the support endpoint shows the request never reached the
            // server.
            assertTrue(server.bodies("POST", "/v1/support/requests").isEmpty());
        } finally {
            // Runs even when an assertion fails, so the stub server and its URL property don't
            // carry over into later tests.
            server.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
        }
    }
}

package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class AboutActivityTest {
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** About shows the version; "Check for updates" runs the check, and "Open source licenses" shows the media3 licence. */
    @Test
    public void aboutShowsVersionChecksForUpdateAndOpensLicences() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            // Settings' "About" row starts it explicitly (SettingsClickListener case 15); the manifest has it.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0));
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
            View root = about.getWindow().getDecorView();
            String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
            assertNotNull(findText(root, about.getString(R.string.about_version, versionName)));

            // The check runs off the main thread and answers on it. This build is not signed with
            // the release certificate, so the signed GET /v1/app/update stops in the app and the
            // check reports that it could not be made.
            tap(findText(root, about.getString(R.string.settings_check_update)));
            String unavailable = about.getString(R.string.update_unavailable);
            long end = System.currentTimeMillis() + 4000;
            while (findText(root, unavailable) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(findText(root, unavailable));
            assertTrue(server.bodies("GET", "/v1/app/update").isEmpty());

            tap(findText(root, about.getString(R.string.settings_licenses)));
            Intent legal = shadowOf(about).getNextStartedActivity();
            assertEquals(LegalActivity.class.getName(), legal.getComponent().getClassName());
            LegalActivity licences = Robolectric.buildActivity(LegalActivity.class, legal).setup().get();
            View page = licences.getWindow().getDecorView();
            assertNotNull(findText(page, about.getString(R.string.settings_licenses)));
            assertNotNull(findText(page, "AndroidX Media3"));
        } finally {
            server.stop();
            System.clearProperty(ApiServer.URL_PROPERTY);
        }
    }
}

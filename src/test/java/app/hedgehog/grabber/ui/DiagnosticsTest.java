/*
 * Tests sending diagnostics from HelpActivity through its consent dialog and checks the outcome
 * text. The send helper taps through both steps and then polls the main looper until the expected
 * string appears, because the report is made off the main thread. The test runs against a local
 * ApiServer stub so it can check what reached the upload endpoint.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;
import unnamed.HedgehogGrabberHelper;

@RunWith(RobolectricTestRunner.class)
public final class DiagnosticsTest {
    /** Help → Send diagnostics → consent → the report goes off the main thread; the outcome shows on the screen. */
    private static void send(HelpActivity help, String expected) throws InterruptedException {
        // Waits up to 5 s, sleeping 20 ms and then running the main looper so that the result
        // posted by the background work is shown; on a timeout the final assert names the text it
        // expected.
        View root = help.getWindow().getDecorView();
        Screens.tap(Screens.findText(root, help.getString(R.string.diagnostics_send)));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(consent.getWindow().getDecorView(), help.getString(R.string.diagnostics_consent)));
        Screens.tap(Screens.findText(consent.getWindow().getDecorView(), help.getString(R.string.support_send)));
        long end = System.currentTimeMillis() + 5000;
        while (Screens.findText(root, expected) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(expected, Screens.findText(root, expected));
    }

    @Test
    public void reportIsSentOnlyWithErrorsAndOnlyFromASignedBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(0);
        try {
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
            // Nothing logged: nothing to send.
            send(help, app.getString(R.string.diagnostics_empty));

            // A failed resolve is logged; the report is made, but this unsigned build can't sign
            // the upload, so it reports a failure, and the pending report is gone all the same.
            HedgehogGrabberHelper.logError("resolve", "https://video.example/watch/1", new IOException("reset"), null);
            send(help, app.getString(R.string.diagnostics_failed));
            File diagnostics = new File(app.getNoBackupFilesDir(), "diagnostics");
            assertTrue(new File(diagnostics, "errors.jsonl").isFile());
            assertFalse(new File(diagnostics, "pending_report.json").exists());
            // No POST reached the stub's diagnostics endpoint, so the failure came before any
            // upload.
            assertTrue(server.bodies("POST", "/v1/support/diagnostics").isEmpty());
        } finally {
            server.stop();
            // The URL property is cleared after the stub stops, so it does not carry over to later
            // tests in the same JVM.
            System.clearProperty(ApiServer.URL_PROPERTY);
        }
    }
}

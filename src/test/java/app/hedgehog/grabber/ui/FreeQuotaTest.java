package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtilsKt;
import unnamed.Mp3Encoder;
import unnamed.ProGate;
import unnamed.TaskRunnable2;
import unnamed.Unit2;

/**
 * J13 past the signature check: the server's answers to POST /v1/free/claim (TaskRunner kind 8) as
 * the quota step reads them (AppUtilsKt.fromResult, then TaskRunnable2 kind 2).
 */
@RunWith(RobolectricTestRunner.class)
public final class FreeQuotaTest {
    private static boolean claim(HomeActivity home, ProGate gate, String answer) throws Exception {
        AtomicBoolean started = new AtomicBoolean();
        Object state = AppUtilsKt.fromResult(home, new Mp3Encoder(200, new JSONObject(answer), null, null));
        new TaskRunnable2(gate, state, "https://example.com/watch?v=1", (unnamed.ValueProvider) () -> {
            started.set(true);
            return Unit2.INSTANCE;
        }, 2).run();
        shadowOf(Looper.getMainLooper()).idle();
        return started.get();
    }

    @Test
    public void allowedClaimStartsTheDownloadAndARefusedOneOffersPro() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProGate gate = new ProGate(home);
        assertTrue(claim(home, gate, "{\"allowed\":true,\"remaining\":2,\"pro\":false}"));
        assertEquals("Free downloads left: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, home.getSharedPreferences("free_downloads", 0).getInt("remaining", -1));

        // This site's free download is used up: nothing starts, the Pro offer says why, and the count is kept.
        assertFalse(claim(home, gate, "{\"allowed\":false,\"remaining\":1,\"reason\":\"host_used\"}"));
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(app.hedgehog.grabber.R.string.free_site_used)));
        assertEquals(1, home.getSharedPreferences("free_downloads", 0).getInt("remaining", -1));
    }
}

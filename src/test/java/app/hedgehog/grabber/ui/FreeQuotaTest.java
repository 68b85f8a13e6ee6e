package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppUtilsKt;
import unnamed.BillingResultHandler;
import unnamed.Choice;
import unnamed.Mp3Encoder;
import unnamed.PlaylistResult;
import unnamed.PlaylistVideo;
import unnamed.ProGate;
import unnamed.TaskRunnable2;
import unnamed.Unit2;
import unnamed.ValueProvider;

/**
 * Each download of the home screen claims a free one first (ProGate.openPage). Past the
 * signature check, the server's answers to POST /v1/free/claim (TaskRunner kind 8) as the quota
 * step reads them (AppUtilsKt.fromResult, then TaskRunnable2 kind 2).
 */
@RunWith(RobolectricTestRunner.class)
public final class FreeQuotaTest {
    static final String ALLOWED = "{\"allowed\":true,\"remaining\":2,\"pro\":false}";

    /** The gate's step for the server's answer to the claim; onAllowed is what the download runs once allowed. */
    static void claim(ProGate gate, String answer, ValueProvider onAllowed) throws Exception {
        Object state = AppUtilsKt.fromResult(gate.activity, new Mp3Encoder(200, new JSONObject(answer), null, null));
        new TaskRunnable2(gate, state, "https://example.com/watch?v=1", onAllowed, 2).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the downloads that wait for their claims run once allowed: each claim's answer goes to
     * the main thread with it (TaskRunnable2 kind 2), here taken before this build's refusal runs.
     */
    static List<ValueProvider> waiting() throws Exception {
        ProGate.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        List<ValueProvider> downloads = new ArrayList<>();
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof TaskRunnable2 && ((TaskRunnable2) m.getCallback()).kind == 2) {
                downloads.add((ValueProvider) ((TaskRunnable2) m.getCallback()).value);
            }
        }
        return downloads;
    }

    /** What a chooser row runs once the server allows its free download (BackgroundTask kind 1). */
    static void allowed(HomeActivity home, Choice choice) throws Exception {
        claim(home.getBilling(), ALLOWED, new BillingResultHandler(null, null, home, Collections.singletonList(choice), null, null));
    }

    /**
     * Taps a chooser row: the download waits for the free-download claim, which this build can't
     * sign, so it is refused and nothing is queued.
     */
    static void tapRefused(HomeActivity home, View row) throws Exception {
        Screens.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        ProGate.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.findText(home.getWindow().getDecorView(), home.getString(R.string.free_server_unavailable)).isShown());
        assertNull(shadowOf(home.getApplication()).getNextStartedService());
    }

    @Test
    public void allowedClaimStartsTheDownloadAndARefusedOneOffersPro() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AtomicBoolean started = new AtomicBoolean();
        ValueProvider download = () -> {
            started.set(true);
            return Unit2.INSTANCE;
        };
        claim(home.getBilling(), ALLOWED, download);
        assertTrue(started.get());
        assertEquals("Free downloads left: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, home.getSharedPreferences("free_downloads", 0).getInt("remaining", -1));

        // This site's free download is used up: nothing starts, the Pro offer says why, and the count is kept.
        started.set(false);
        claim(home.getBilling(), "{\"allowed\":false,\"remaining\":1,\"reason\":\"host_used\"}", download);
        assertFalse(started.get());
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(R.string.free_site_used)));
        assertEquals(1, home.getSharedPreferences("free_downloads", 0).getInt("remaining", -1));
    }

    /** Each video of a playlist queued in one quality claims its free download first, as a chooser row does. */
    @Test
    public void playlistVideosInOneQualityClaimTheirFreeDownloads() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showPlaylistPicker(new PlaylistResult("Trips", Arrays.asList(new PlaylistVideo("https://rutube.ru/video/a/", "First trip", null),
                new PlaylistVideo("https://rutube.ru/video/b/", "Second trip", null)), false), Collections.emptyList());
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(Screens.findText(sheet, "360p"));
        Screens.tap(Screens.findText(sheet, "Download"));
        assertEquals(2, waiting().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.findText(home.getWindow().getDecorView(), home.getString(R.string.free_server_unavailable)).isShown());
        assertNull(shadowOf(home.getApplication()).getNextStartedService());
    }
}

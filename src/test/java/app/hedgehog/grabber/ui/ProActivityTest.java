package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.stub.ApiServer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProGate;
import unnamed.Unit2;

@RunWith(RobolectricTestRunner.class)
public final class ProActivityTest {
    private ApiServer api;

    @Before
    public void start() throws Exception {
        api = ApiServer.start(0);
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty(ApiServer.URL_PROPERTY);
    }

    @Test
    public void settingsOpensProWithTheFreeStatusAndNoPayWithoutPlans() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("free_downloads", 0).edit().putInt("remaining", 2).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), "Pro version"));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), open.getComponent().getClassName());

        ProActivity pro = Robolectric.buildActivity(ProActivity.class, open).setup().get();
        // No licence is stored: the status card, first in the column, is the free one with the count left.
        LinearLayout status = (LinearLayout) pro.contentLayout.getChildAt(0);
        assertEquals("Free version", ((TextView) status.getChildAt(0)).getText().toString());
        assertEquals("Free downloads left: 2", ((TextView) status.getChildAt(1)).getText().toString());
        // The plans section follows; without loaded plans the Pay button can't be used.
        View root = pro.getWindow().getDecorView();
        assertNotNull(Screens.findText(root, "Plans"));
        TextView pay = Screens.findText(root, "Pay");
        assertFalse(pay.isEnabled());
        assertNotNull(Screens.findText(root, "Activate"));
    }

    @Test
    public void freeUserDownloadWaitsForTheQuotaCheck() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AtomicBoolean opened = new AtomicBoolean();
        // This build is not release-signed, so it is no Pro user and its device can't register:
        // the quota can't be claimed, the download does not start and the user is told why.
        new ProGate(home).openPage("https://example.com/watch?v=1", () -> {
            opened.set(true);
            return Unit2.INSTANCE;
        });
        ProGate.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.get());
        assertTrue(Screens.findText(home.getWindow().getDecorView(),
                home.getString(app.hedgehog.grabber.R.string.free_server_unavailable)).isShown());
        assertTrue(api.received.isEmpty());
    }
}

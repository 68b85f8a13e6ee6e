package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.stub.ApiServer;
import unnamed.ResolverHelpers;

/** J7, J9: a site's link typed on the home screen reaches its resolver, with the config of the app's server. */
@RunWith(RobolectricTestRunner.class)
public final class SiteResolveTest {
    private static final String RUTUBE_ID = "0123456789abcdef0123456789abcdef";
    private ApiServer api;
    private HttpServer site;
    /** The paths the site server was asked for, in order. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private String optionsAnswer = "{}";

    @Before
    public void start() throws Exception {
        ResolverHelpers.cachedPayload = null;
        ResolverHelpers.cachedAt = 0L;
        api = ApiServer.start(0);
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = optionsAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        String base = "http://127.0.0.1:" + site.getAddress().getPort();
        api.resolverConfig = new JSONObject()
                .put("common", new JSONObject().put("user_agent", "TestAgent"))
                .put("rutube", new JSONObject().put("referer", "https://rutube.ru/").put("options_api", base + "/api/play/options/{id}/?format=json"));
    }

    @After
    public void stop() {
        api.stop();
        site.stop(0);
        ResolverHelpers.cachedPayload = null;
    }

    /** Waits for a text on the screen or in a dialog over it, while the resolver runs. */
    static View awaitText(Activity activity, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = Screens.findText(activity.getWindow().getDecorView(), text);
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (found == null && dialog.isShowing()) found = Screens.findText(dialog.getWindow().getDecorView(), text);
            }
            if (found != null) return found;
            Thread.sleep(10);
        }
        return null;
    }

    private static void submit(HomeActivity home, String link) {
        home.linkInput.setText(link);
        Screens.tap(Screens.findText(home.root, RuntimeEnvironment.getApplication().getString(R.string.download)));
    }

    @Test
    public void resolverConfigComesFromTheServerAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The API answers a playlist that isn't https: the resolver refuses it.
        optionsAnswer = new JSONObject().put("video_balancer", new JSONObject().put("m3u8", "http://127.0.0.1:1/master.m3u8")).toString();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String unavailable = app.getString(R.string.external_video_unavailable);
        submit(home, "https://rutube.ru/video/" + RUTUBE_ID + "/");
        assertNotNull(awaitText(home, unavailable));
        assertEquals(List.of("/api/play/options/" + RUTUBE_ID + "/?format=json"), asked);
        assertEquals(1, api.bodies("GET", "/v1/resolvers/config").size());
        String saved = app.getSharedPreferences("resolver_config", 0).getString("payload", null);
        assertEquals("TestAgent", new JSONObject(saved).getJSONObject("common").getString("user_agent"));

        // The next link within 6 hours uses the kept config.
        ShadowDialog.getLatestDialog().dismiss();
        submit(home, "https://rutube.ru/video/" + RUTUBE_ID + "/?p=token_1");
        assertNotNull(awaitText(home, unavailable));
        assertEquals("/api/play/options/" + RUTUBE_ID + "/?format=json&p=token_1", asked.get(1));
        assertEquals(1, api.bodies("GET", "/v1/resolvers/config").size());
    }
}

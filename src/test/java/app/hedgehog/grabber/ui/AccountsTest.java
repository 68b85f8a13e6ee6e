/*
 * Checks the VK account row of SettingsActivity. The first test seeds a session cookie and a
 * stored name, signs out through the row's dialog, and checks the toast, the summary, the cleared
 * preference and the cookie. It then checks that the next tap starts VkLoginActivity. The second
 * test seeds only the cookie and serves both VK hosts from a local HTTPS server reached through
 * WebLoginTest's tunnelling proxy. It then polls until the name loaded in the background shows.
 * Because it replaces the JVM-wide proxy selector, TLS socket factory and hostname verifier, it
 * saves them first and puts them back in finally.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;

@RunWith(RobolectricTestRunner.class)
public final class AccountsTest {
    /** A VK session shows its name; signing out asks, then clears the cookies and the account, and the row offers sign-in. */
    @Test
    public void vkSignOutClearsTheSessionAndTheRowOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        CookieManager cookies = CookieManager.getInstance();
        // Two cookies are set on the same site. The later check only requires the session value to
        // be gone.
        cookies.setCookie("https://vk.ru", "remixlang=3");
        cookies.setCookie("https://vk.ru", "remixsid=abc123");
        // This stored name is what the signed-in summary shows.
        app.getSharedPreferences("vk_account", 0).edit().putString("name", "Ivan Petrov").commit();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings_vk_signed_in, "Ivan Petrov"), settings.vkSummary.getText().toString());
        Screens.tap(settings.vkSummary);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the signed-in row opens a dialog, and its sign-out button is found by its text
        // in the latest dialog's views.
        Screens.tap(Screens.findText(dialog.getWindow().getDecorView(), app.getString(R.string.vk_sign_out_action)));

        assertEquals(app.getString(R.string.vk_signed_out), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.settings_vk_signed_out), settings.vkSummary.getText().toString());
        assertNull(app.getSharedPreferences("vk_account", 0).getString("name", null));
        // getCookie may return null once nothing is left, and String.valueOf turns that into
        // "null" so contains still works.
        assertFalse(String.valueOf(cookies.getCookie("https://vk.ru")).contains("abc123"));

        // After sign-out the same row starts the login screen instead of offering sign-out.
        Screens.tap(settings.vkSummary);
        assertEquals(VkLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in to VK with no name kept: tapping the row loads the name in the background and shows it. */
    @Test
    public void vkRowLoadsTheMissingName() throws Exception {
        // login.vk.ru and api.vk.ru are served on loopback through a tunnelling proxy.
        SSLContext tls = WebLoginTest.selfSigned();
        // Port 0 picks a free port, and the proxy tunnel is pointed at it below.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // One handler serves every path. users.get gets the user answer and any other path
            // gets the token answer, and the row later shows first and last name followed by
            // "(@screen_name)".
            byte[] answer = (exchange.getRequestURI().getPath().equals("/method/users.get")
                    ? "{\"response\":[{\"first_name\":\"Ivan\",\"last_name\":\"Petrov\",\"screen_name\":\"ivan\"}]}"
                    : "{\"data\":{\"access_token\":\"t-1\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The proxy socket listens on loopback with a backlog of 10, and the tunnel thread
        // forwards what it accepts to the HTTPS server's port.
        ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread tunnels = new Thread(() -> WebLoginTest.tunnel(proxy, server.getAddress().getPort()));
        // As a daemon, the tunnel thread cannot keep the JVM alive after the test.
        tunnels.setDaemon(true);
        tunnels.start();
        // These defaults are process-wide, so they are saved here and restored in finally to keep
        // them from reaching other tests.
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // The test's certificate names another host.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            CookieManager.getInstance().setCookie("https://vk.ru", "remixsid=abc123");
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // A session cookie with no stored name gives the unnamed signed-in summary.
            assertEquals(app.getString(R.string.settings_vk_signed_in_unnamed), settings.vkSummary.getText().toString());
            Screens.tap(settings.vkSummary);
            String named = app.getString(R.string.settings_vk_signed_in, "Ivan Petrov (@ivan)");
            // Polls up to five seconds, idling the main looper so the result posted back from the
            // background load is applied to the summary.
            long end = System.currentTimeMillis() + 5000;
            while (!named.equals(settings.vkSummary.getText().toString()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(named, settings.vkSummary.getText().toString());
            // Besides being shown, the fetched name is stored under "name" in the vk_account
            // preferences.
            assertEquals("Ivan Petrov (@ivan)", app.getSharedPreferences("vk_account", 0).getString("name", null));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
            ProxySelector.setDefault(proxies);
            proxy.close();
            server.stop(0);
        }
    }
}

/*
 * Tests the school sign-in activity end to end against a local HTTPS server. A self-signed TLS
 * context serves the school's host on loopback. A small CONNECT proxy, installed as the default
 * proxy selector alongside that context's default HTTPS socket factory, routes connections to the
 * server. The test walks the WebView client through the first-run notice, a refused Google sign-in
 * link, an intent link with a fallback, and a finished page with a session cookie. It then waits
 * for the activity to finish with RESULT_OK, a toast naming the user, the cookie sent to the login
 * page and the name stored. Every global setting is restored in a finally block.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;

@RunWith(RobolectricTestRunner.class)
public final class WebLoginTest {
    /**
     * A fake top-level request shaped like a link the user tapped: a GET in the main frame with a
     * gesture, no headers and no redirect, so the client's URL override can be called directly.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The self-signed certificate of school.example, served and trusted. */
    static SSLContext selfSigned() throws Exception {
        // One PKCS12 store from the test resources feeds both the key managers and the trust
        // managers, so the same context presents the certificate as a server and accepts it as a
        // client.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = WebLoginTest.class.getResourceAsStream("/school.p12")) {
            keys.load(in, "school".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "school".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null random source makes the context use its default one.
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    /** Answers each CONNECT and joins the connection to the loopback https server. */
    static void tunnel(ServerSocket proxy, int port) {
        // Handles one client per loop pass: the request head is read and dropped, whatever host it
        // names, then two piping threads carry bytes both ways while the loop waits for the next
        // client. The loop ends only when accept throws, which happens once the test closes the
        // proxy socket.
        try {
            while (true) {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                // The request line and headers end with an empty line.
                for (int last = 0, c; (c = in.read()) >= 0; last = c == '\r' ? last : c) {
                    // last skips carriage returns, so CRLF and bare LF line ends both work. In
                    // "Host: x\r\n\r\n" the first \n sets last to '\n', the \r leaves it
                    // unchanged, and the next \n stops the read with the TLS bytes still unread.
                    if (c == '\n' && last == '\n') break;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // The target is always the loopback https server, so the host name the client
                // asked for never has to resolve.
                Socket target = new Socket(InetAddress.getLoopbackAddress(), port);
                pipe(in, target.getOutputStream());
                pipe(target.getInputStream(), client.getOutputStream());
            }
        } catch (Exception closed) {
            // The test is over.
        }
    }

    /**
     * Copies on a daemon thread until the source ends, then closes the destination so the far side
     * sees the end. Because it is a daemon, a stuck copy never keeps the JVM alive.
     */
    private static void pipe(InputStream from, OutputStream to) {
        Thread copy = new Thread(() -> {
            try {
                from.transferTo(to);
                to.close();
            } catch (Exception closed) {
                // One side hung up.
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    /**
     * A school's sign-in page (GetCourse, whose origin comes with the intent) served over https: the notice, Google refused, an intent: link falling back, then the session found,
     * a toast and RESULT_OK.
     */
    @Test
    public void signInToASchoolReturnsOkWithTheSessionStored() throws Exception {
        // A school's origin is https on the default port: its host is served on loopback through a
        // tunnelling proxy, with a self-signed certificate this test trusts.
        SSLContext tls = selfSigned();
        // Port 0 picks a free port, and the proxy later reads the actual one from getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Records the Cookie header of each request to the login page, to check that the session
        // cookie travelled with it.
        List<String> cookiesSent = new ArrayList<>();
        server.createContext("/cms/system/login", exchange -> {
            cookiesSent.add(exchange.getRequestHeaders().getFirst("Cookie"));
            // The page sets the account id and display name in script; the toast and the stored
            // account later expect the name from here.
            byte[] page = "<script>window.accountUserId = 4242; window.accountSafeUserName = \"Anna K\";</script>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // The proxy listens only on loopback, also on a free port.
        ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread tunnels = new Thread(() -> tunnel(proxy, server.getAddress().getPort()));
        tunnels.setDaemon(true);
        tunnels.start();
        ProxySelector proxies = ProxySelector.getDefault();
        // Every connection now goes through the tunnel, so requests for the school's https host
        // reach the local server. The previous selector is kept for the finally block.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Replacing the default socket factory makes HttpsURLConnection accept the self-signed
        // certificate; the previous factory is restored afterwards.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // With activity checks on, starting an intent that no activity resolves throws, as on
            // a device, so the intent link below really finds no app.
            shadowOf(app).checkActivities(true);
            String origin = "https://school.example";
            Intent open = new Intent(app, GetCourseLoginActivity.class).putExtra("url", origin + "/teach/control/stream");
            assertNotNull(app.getPackageManager().resolveActivity(open, 0));
            GetCourseLoginActivity login = Robolectric.buildActivity(GetCourseLoginActivity.class, open).setup().get();
            WebView web = login.getWebView();
            // The first load is the origin's login path with required=true, not the stream path
            // carried in the intent.
            assertEquals(origin + "/cms/system/login?required=true", shadowOf(web).getLastLoadedUrl());
            WebViewClient client = shadowOf(web).getWebViewClient();

            // The first-run notice names the site; Continue lets the sign-in go on.
            Dialog notice = ShadowDialog.getLatestDialog();
            // The notice is the latest dialog once setup ends, and its title must be shown before
            // Continue is tapped.
            assertNotNull(Screens.findText(notice.getWindow().getDecorView(), app.getString(R.string.web_login_notice_title)));
            Screens.tap(Screens.findText(notice.getWindow().getDecorView(), app.getString(R.string.web_login_notice_continue)));

            // Google's sign-in is kept out of the WebView, with a note.
            assertTrue(client.shouldOverrideUrlLoading(web, mainFrame("https://accounts.google.com/o/oauth2/auth")));
            assertNotNull(Screens.findText(login.getWindow().getDecorView(), app.getString(R.string.getcourse_google_unavailable)));
            // An intent: link no app takes opens its https fallback in the WebView.
            assertTrue(client.shouldOverrideUrlLoading(web, mainFrame(
                    "intent://auth#Intent;scheme=school;S.browser_fallback_url=" + Uri.encode(origin + "/sso") + ";end")));
            // The fallback URL travels encoded inside the intent link and must be loaded decoded.
            assertEquals(origin + "/sso", shadowOf(web).getLastLoadedUrl());

            // The site sets its session cookie and lands on the account page.
            CookieManager.getInstance().setCookie(origin, "PHPSESSID5=s3ss10n");
            // A finished load of an account page starts the session check, which completes off the
            // main thread. The loop idles the looper every 20 ms for up to five seconds until the
            // activity finishes.
            client.onPageFinished(web, origin + "/teach/control");
            long end = System.currentTimeMillis() + 5000;
            while (!login.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(app.getString(R.string.getcourse_login_done, "Anna K"), ShadowToast.getTextOfLatestToast());
            // The first request that reached the login page must carry the cookie; the header
            // value doubles as the failure message.
            assertTrue(cookiesSent.get(0), cookiesSent.get(0).contains("PHPSESSID5=s3ss10n"));
            // The name served by the login page must end up in the stored account preferences.
            assertTrue(app.getSharedPreferences("getcourse_account", 0).getAll().toString().contains("Anna K"));
        } finally {
            // Restores the socket factory and proxy selector, then closes the proxy, which ends
            // the tunnel loop, and stops the server at once.
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            ProxySelector.setDefault(proxies);
            proxy.close();
            server.stop(0);
        }
    }
}

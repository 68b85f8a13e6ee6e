package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.stream.IntStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.download.Downloads;
import app.hedgehog.grabber.stub.ApiServer;
import unnamed.DownloadDatabase;
import unnamed.Logger;
import unnamed.PlaylistResult;
import unnamed.PlaylistVideo;
import unnamed.ProGate;
import unnamed.QualityChoiceHandler;
import unnamed.ResolverException;
import unnamed.ResolverHelpers;
import unnamed.ValueProvider;

/**
 * A link shared to or typed on the home screen goes to its site's resolver, which reads its
 * hosts from the resolver config of the app's server (served here by the stand-in) and asks the
 * site on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public final class SiteResolveTest {
    private static final String RUTUBE_ID = "0123456789abcdef0123456789abcdef";
    private ApiServer api;
    private HttpServer site;
    private String base;
    /** What the site server was asked for ("path?query"), in order. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private String answer = "{}";

    @Before
    public void start() throws Exception {
        ResolverHelpers.cachedPayload = null;
        ResolverHelpers.cachedAt = 0L;
        api = ApiServer.start(0);
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        base = "http://127.0.0.1:" + site.getAddress().getPort();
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
    public void sharedLinkIsResolvedWithTheServersConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The site's API answers a playlist that isn't https: the resolver refuses it, and says so.
        answer = new JSONObject().put("video_balancer", new JSONObject().put("m3u8", "http://127.0.0.1:1/master.m3u8")).toString();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Watch https://rutube.ru/video/" + RUTUBE_ID + "/");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        Screens.tap(Screens.findText(home.root, app.getString(R.string.download)));
        String unavailable = app.getString(R.string.external_video_unavailable);
        assertNotNull(awaitText(home, unavailable));
        assertEquals(List.of("/api/play/options/" + RUTUBE_ID + "/?format=json"), asked);
        assertEquals(1, api.bodies("GET", "/v1/resolvers/config").size());
        String saved = app.getSharedPreferences("resolver_config", 0).getString("payload", null);
        assertEquals("TestAgent", new JSONObject(saved).getJSONObject("common").getString("user_agent"));

        // The next link within 6 hours uses the kept config; the page's p token goes on to the API.
        ShadowDialog.getLatestDialog().dismiss();
        submit(home, "https://rutube.ru/video/" + RUTUBE_ID + "/?p=token_1");
        assertNotNull(awaitText(home, unavailable));
        assertEquals("/api/play/options/" + RUTUBE_ID + "/?format=json&p=token_1", asked.get(1));
        assertEquals(1, api.bodies("GET", "/v1/resolvers/config").size());
    }

    @Test
    public void externalServicesReachTheirResolvers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.resolverConfig.put("twitch", new JSONObject().put("video_page", base + "/videos/{id}").put("client_id", "clientId=\"(\\w+)\"")
                .put("gql_operation", "Playback").put("gql_query", "query").put("gql_url", base + "/gql"));
        answer = "<script>clientId=\"abc123\"</script>";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Twitch (VideoService case 4): its page, then its GraphQL endpoint with the page's client id.
        submit(home, "https://twitch.tv/videos/987654");
        assertNotNull(awaitText(home, app.getString(R.string.external_video_unavailable)));
        assertEquals(List.of("/videos/987654", "/gql"), asked);
        ShadowDialog.getLatestDialog().dismiss();
        // Rutube (case 7): its options API.
        submit(home, "https://m.rutube.ru/shorts/" + RUTUBE_ID + "/");
        assertNotNull(awaitText(home, app.getString(R.string.external_video_unavailable)));
        assertEquals("/api/play/options/" + RUTUBE_ID + "/?format=json", asked.get(2));
    }

    @Test
    public void pageOfNoKnownSiteShowsItsVideosInTheChooser() throws Exception {
        // A page with <video> and <source> elements (one source twice, one HLS) beside an iframe of no
        // known player, and media that answer their size.
        site.createContext("/page", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            boolean media = path.endsWith(".mp4") || path.endsWith(".m3u8");
            byte[] body = (media ? "x".repeat(path.contains("360") ? 2048 : path.contains("720") ? 5120 : 1024) : path.endsWith("/empty") ? "<title>Nothing</title>"
                    : "<html><title>Loopback trip | Site</title><iframe src=\"/page/comments\"></iframe><video src=\"/page/trip-360p.mp4\"></video><video>"
                    + "<source src=\"/page/hls/1080p/index.m3u8\" type=\"application/x-mpegURL\">"
                    + "<source src=\"trip-720p.mp4\" type=\"video/mp4\"><source src=\"/page/trip-720p.mp4\"></video></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", media ? "video/mp4" : "text/html; charset=utf-8");
            // The resolver asks each source's size with HEAD.
            boolean head = exchange.getRequestMethod().equals("HEAD");
            if (head) exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        });
        // The 360p source's length, as the device's media reader finds it (probed with the page as Referer).
        ShadowMediaMetadataRetriever.addMetadata(base + "/page/trip-360p.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        submit(home, base + "/page/");
        assertNotNull(awaitText(home, "Choose a video"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(sheet, "01:30"));
        assertNotNull(Screens.findText(sheet, home.getString(R.string.clip_part)));
        // One row a distinct source, its height from the path and its size from the HEAD answer.
        assertNotNull(Screens.findText(sheet, "360"));
        assertNotNull(Screens.findText(sheet, "1080"));
        assertNotNull(Screens.findText(sheet, "2 KB"));
        assertNotNull(Screens.findText(sheet, "1 KB"));
        assertEquals(List.of("/page/", "/page/trip-360p.mp4", "/page/hls/1080p/index.m3u8", "/page/trip-720p.mp4"),
                asked.stream().distinct().toList());
        // The picked row waits for its free-download claim, which this build can't make.
        FreeQuotaTest.tapRefused(home, Screens.findText(sheet, "720"));

        // The browser's download button sends its page with download_now: a page without videos
        // opens in the browser, which searches it as it plays.
        ShadowDialog.getLatestDialog().dismiss();
        home.handleIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(base + "/page/empty")).putExtra("download_now", true));
        long deadline = System.currentTimeMillis() + 5_000;
        Intent browse;
        while ((browse = shadowOf(home).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("app.hedgehog.grabber.ui.BrowserActivity", browse.getComponent().getClassName());
        assertEquals(base + "/page/empty", browse.getStringExtra("url"));
    }

    @Test
    public void playlistLinkGoesToThePlaylistResolver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without its config section, the Rutube playlist can't be listed: the failure is told, and
        // the link stays on the home screen.
        api.resolverConfig.remove("rutube");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        submit(home, "https://rutube.ru/plst/123456/");
        String message = app.getString(R.string.resolver_config_unavailable);
        long deadline = System.currentTimeMillis() + 5_000;
        while (!message.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(asked.isEmpty());
    }

    /** A Rutube playlist's pages are read from the site's API until has_next ends, and its videos fill the picker, all ticked. */
    @Test
    public void rutubePlaylistOpensItsPicker() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer rutube = serve(tls, exchange -> {
            String query = exchange.getRequestURI().getQuery();
            asked.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            String video = "https://rutube.ru/video/" + RUTUBE_ID + "/";
            return query == null ? "{\"title\":\"Trips\"}" : query.equals("page=1")
                    ? "{\"has_next\":true,\"results\":[{\"video_url\":\"" + video + "\",\"title\":\"First trip\",\"duration\":61},"
                    + "{\"video_url\":\"https://rutube.ru/video/abc/\",\"title\":\"Not a video link\"}]}"
                    : "{\"has_next\":false,\"results\":[{\"video_url\":\"" + video.replace("0123", "4567") + "\",\"title\":\"Second trip\"},"
                    + "{\"video_url\":\"" + video + "\",\"title\":\"First trip\"},{\"video_url\":\"" + video + "\",\"title\":\"Paid\",\"is_paid\":true}]}";
        });
        // The playlist API is on the host of the options API, which the config names.
        api.resolverConfig.getJSONObject("rutube").put("options_api", "https://rutube.example/api/play/options/{id}/?format=json");
        viaTunnel(rutube, tls, home -> {
            submit(home, "https://rutube.ru/plst/123456/");
            assertNotNull(awaitText(home, "Second trip"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(Screens.findText(sheet, "Trips"));
            assertTrue(((android.widget.CheckBox) Screens.findText(sheet, "First trip")).isChecked());
            assertNull(Screens.findText(sheet, "Paid"));
            assertNull(Screens.findText(sheet, "Not a video link"));
            assertEquals(List.of("/api/playlist/custom/123456/", "/api/playlist/custom/123456/videos/?page=1", "/api/playlist/custom/123456/videos/?page=2"), asked);
        });
    }

    /** A movie page (Filmix), in its declared charset: its player data lists three qualities; the two that are no stub file are sorted and offered in the chooser. */
    @Test
    public void filmixMovieOffersEachOfItsQualities() throws Exception {
        // The movie site and its CDN are https: served on loopback through a tunnelling proxy.
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer movies = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestMethod() + " " + path);
            if (path.equals("/play/4567")) exchange.getResponseHeaders().add("Content-Type", "text/html; charset=windows-1251");
            return path.startsWith("/v/") ? "x".repeat(path.contains("1080") ? 4096 : path.contains("720") ? 100 : 2048)
                    : path.equals("/api/movies/player-data") ? "{\"message\":{\"translations\":{\"video\":{\"Dub\":"
                    + "\"[480p]https://cdn.filmix.example/v/480.mp4,[720p]https://cdn.filmix.example/v/720.mp4,[1080p]https://cdn.filmix.example/v/1080.mp4\"}}}}"
                    : "<title>Ночной рейс смотреть онлайн</title>";
        });
        viaTunnel(movies, tls, home -> {
            submit(home, "https://filmix.example/play/4567");
            // The page (in its declared charset), its player data, then each quality's size, tallest
            // first; a file under a twentieth of the largest is left out.
            assertNotNull(awaitText(home, "1080"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(Screens.findText(sheet, "480"));
            assertNull(Screens.findText(sheet, "720"));
            assertEquals(List.of("GET /play/4567", "POST /api/movies/player-data", "HEAD /v/1080.mp4", "HEAD /v/720.mp4", "HEAD /v/480.mp4"), asked.subList(0, 5));
            home.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("mobile_data_warning", false).commit();
            FreeQuotaTest.allowed(home, (unnamed.Choice) ((List) ReflectionHelpers.getField(home, "chooserChoices")).get(0));
            assertEquals("Ночной рейс", DownloadDatabase.loadJobs(home).getJSONObject(0).getString("title"));
        });
    }

    /**
     * Movie pages whose player sits in an iframe: each player is asked in its own way. Their
     * playlists are HLS, which this build's parser reads as empty (its tag strings are blank in the
     * first commit), and the Alloha player needs a WebView with document-start scripts, so each
     * page then opens in the browser. An HDVB list with seasons shows its episodes.
     */
    @Test
    public void playerIframesReachTheirPlayers() throws Exception {
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
                new javax.crypto.spec.IvParameterSpec("fedcba9876543210".getBytes()));
        StringBuilder hex = new StringBuilder();
        for (byte b : aes.doFinal("{\"source\":\"https://upns.hogplayer.example/hls/master.m3u8\"}".getBytes())) hex.append(String.format("%02x", b));
        java.util.Map<String, String> bodies = new java.util.HashMap<>(java.util.Map.of(
                "/upns", "<title>Upns trip</title><iframe src=\"https://upns.hogplayer.example/#abc123\"></iframe>",
                "/api/video", hex.toString(),
                "/hls/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=852x480\n480.m3u8\n",
                "/hdvb", "<iframe width=\"640\" src=\"https://hdvb.example/movie/0123456789abcdef0123456789abcdef/iframe\"></iframe>",
                "/movie/0123456789abcdef0123456789abcdef/iframe", "<script>var config = {\"key\":\"k1\",\"file\":\"/list.txt\",\"title\":\"Hdvb trip\"};</script>",
                "/list.txt", "[{\"title\":\"Dub\",\"file\":\"~movie\"}]",
                "/playlist", "https://hdvb.example/hls/master.m3u8",
                "/venom", "<iframe src=\"//api1.venom.example/embed/movie/42\"></iframe>",
                "/embed/movie/42", "<script>new VenomPlayer({hls: \"https:\\/\\/api1.venom.example\\/hls\\/master.m3u8\"});</script>",
                "/alloha", "<iframe src=\"https://alloha.example/?token_movie=abc123\"></iframe>"));
        bodies.put("/hdvbseries", "<iframe src=\"https://hdvb.example/movie/fedcba9876543210fedcba9876543210/iframe\"></iframe>");
        bodies.put("/movie/fedcba9876543210fedcba9876543210/iframe", "<script>var config = {\"key\":\"k1\",\"file\":\"/seasons.txt\",\"title\":\"Hdvb series\"};</script>");
        bodies.put("/seasons.txt", "[{\"id\":\"1\",\"folder\":[{\"episode\":\"1\",\"folder\":[{\"title\":\"Dub\",\"file\":\"~s1e1\"}]}]},"
                + "{\"id\":\"2\",\"folder\":[{\"episode\":\"1\",\"folder\":[{\"title\":\"Dub\",\"file\":\"~s2e1\"}]}]}]");
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer movies = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            return bodies.getOrDefault(path, "");
        });
        api.resolverConfig.put("upns", new JSONObject().put("hosts", new org.json.JSONArray().put("hogplayer.example"))
                        .put("video_api", "https://upns.hogplayer.example/api/video?id={id}").put("key", "0123456789abcdef").put("iv", "fedcba9876543210"))
                .put("hdvb", new JSONObject().put("player_config", "config = \\{").put("user_agent", "HdvbAgent").put("key_header", "X-Key").put("playlist_url", "https://hdvb.example/playlist?origin={origin}&file={file}"))
                .put("collaps", new JSONObject().put("user_agent", "VenomAgent"))
                .put("alloha", new JSONObject().put("domains_script", "https://alloha.example/domains.js"));
        java.util.Map<String, List<String>> players = java.util.Map.of(
                "upns", List.of("GET upns.hogplayer.example/api/video", "GET upns.hogplayer.example/hls/master.m3u8"),
                "hdvb", List.of("GET hdvb.example/movie/0123456789abcdef0123456789abcdef/iframe", "POST hdvb.example/list.txt",
                        "POST hdvb.example/playlist", "GET hdvb.example/hls/master.m3u8"),
                "venom", List.of("GET api1.venom.example/embed/movie/42", "GET api1.venom.example/hls/master.m3u8"),
                "alloha", List.of("GET alloha.example/domains.js"));
        viaTunnel(movies, tls, home -> {
            for (String player : players.keySet()) {
                asked.clear();
                submit(home, "https://movies.example/" + player);
                Intent browse = awaitBrowser(home);
                assertEquals("https://movies.example/" + player, browse.getStringExtra("url"));
                assertTrue(player + asked, asked.containsAll(players.get(player)));
            }
            // A player whose list holds two seasons shows their episodes.
            submit(home, "https://movies.example/hdvbseries");
            assertNotNull(awaitText(home, "Hdvb series. Сезон 1. Серия 1"));
            assertNotNull(awaitText(home, "Hdvb series. Сезон 2. Серия 1"));
        });
    }

    static Intent awaitBrowser(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5_000;
        Intent browse;
        while ((browse = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return browse;
    }

    /** A Yandex preview whose page state has "clips" and no viewer clips: its clip's video reaches the chooser. */
    @Test
    public void yandexPreviewWithClipsAloneReachesTheChooser() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer yandex = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestMethod() + " " + path);
            boolean media = path.endsWith(".mp4");
            exchange.getResponseHeaders().add("Content-Type", media ? "video/mp4" : "text/html");
            return media ? "x".repeat(path.contains("2") ? 5120 : 3072) : path.endsWith("9876543210")
                    ? "<noframes id=\"UniAppVideo-PreloadedState\">{\"clips\":{\"dups\":{\"9876543210\":{\"host\":{\"href\":\"https://media.example/v/trip2.mp4\"}}}}}</noframes>"
                    : "<noframes id=\"UniAppVideo-PreloadedState\">{\"clips\":{\"items\":"
                    + "{\"1234567890\":{\"url\":\"https://media.example/v/trip.mp4\"}}}}</noframes>";
        });
        viaTunnel(yandex, tls, home -> {
            submit(home, "https://yandex.ru/video/preview/1234567890");
            assertNotNull(awaitText(home, "3 KB"));
            assertEquals(List.of("GET /video/preview/1234567890", "GET /v/trip.mp4"), asked.subList(0, 2));
            // So does a clip known only by its host's link, with no player.
            submit(home, "https://yandex.ru/video/preview/9876543210");
            assertNotNull(awaitText(home, "5 KB"));
        });
    }

    /**
     * A typed YouTube link: InnerTube's visitor id, then the player answer with that visitor data, whose
     * streams, audio track and description's chapters fill the chooser.
     */
    @Test
    public void youTubeLinkOffersItsStreamsAudioAndChapters() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpsServer youtube = serve(tls, exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String cdn = "https://cdn.youtube.example/";
            return exchange.getRequestURI().getPath().endsWith("/visitor_id") ? "{\"responseContext\":{\"visitorData\":\"visitor_7\"}}"
                    : "{\"playabilityStatus\":{\"status\":\"OK\"},\"videoDetails\":{\"title\":\"Talk\",\"lengthSeconds\":\"180\","
                    + "\"shortDescription\":\"Steps:\\n0:00 Intro\\n1:30 Demo\"},"
                    + "\"streamingData\":{\"adaptiveFormats\":[{\"url\":\"" + cdn + "720.mp4\",\"mimeType\":\"video/mp4\",\"height\":720,\"qualityLabel\":\"720p\",\"contentLength\":\"5120\"},"
                    + "{\"url\":\"" + cdn + "en.m4a\",\"mimeType\":\"audio/mp4\",\"averageBitrate\":128000,\"contentLength\":\"2048\","
                    + "\"audioTrack\":{\"id\":\"en.4\",\"displayName\":\"English original\",\"audioIsDefault\":true}}]}}";
        });
        api.resolverConfig.put("youtube", new JSONObject().put("user_agent", "TestAgent").put("watch_url", "https://www.youtube.com/watch?v={id}"));
        viaTunnel(youtube, tls, home -> {
            submit(home, "https://www.youtube.com/watch?v=abcdefghijk");
            assertNotNull(awaitText(home, "720p"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(Screens.findText(sheet, "5 KB"));
            assertNotNull(Screens.findText(sheet, "English original"));
            assertNotNull(Screens.findText(sheet, "MP3"));
            assertEquals("POST /youtubei/v1/visitor_id", asked.get(0));
            assertEquals("visitor_7", new JSONObject(bodies.get(1)).getJSONObject("context").getJSONObject("client").getString("visitorData"));
            assertEquals("abcdefghijk", new JSONObject(bodies.get(1)).getString("videoId"));
            Screens.tap(Screens.findText(sheet, home.getString(R.string.clip_part)));
            assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Demo"));
        });
    }

    /**
     * A series (a CDNVideoHub player): its episodes are shown, a picked one is resolved and
     * its qualities open the chooser, whose whole-season button offers Pro to a free user; behind
     * the check, each episode is queued under its series title.
     */
    @Test
    public void seriesShowsItsEpisodesAndTheWholeSeason() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer hub = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestMethod() + " " + path);
            exchange.getResponseHeaders().add("Content-Type", path.startsWith("/v/") ? "video/mp4" : "text/html");
            return path.startsWith("/v/") ? "x".repeat(2048) : path.equals("/api/playlist") ? "{\"titleName\":\"Night Trip\",\"isSerial\":true,"
                    + "\"items\":[{\"season\":2,\"episode\":1,\"vkId\":\"201\"},{\"season\":1,\"episode\":1,\"vkId\":\"101\"}]}"
                    : path.startsWith("/api/video/") ? "{\"duration\":60,\"sources\":{\"mpegHighUrl\":\"https://cdnhub.example/v/" + path.substring(11) + "-720.mp4\"}}"
                    : "<video-player data-title-id=\"42\" data-publisher-id=\"7\"></video-player>";
        });
        api.resolverConfig.put("cdnvideohub", new JSONObject().put("api", "https://cdnhub.example/api"));
        viaTunnel(hub, tls, home -> {
            home.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("mobile_data_warning", false).commit();
            submit(home, "https://movies.example/series");
            assertNotNull(awaitText(home, "Night Trip. Сезон 2. Серия 1"));
            Screens.tap(awaitText(home, "Night Trip. Сезон 1. Серия 1"));
            assertNotNull(awaitText(home, "720"));
            assertTrue(asked.contains("GET /api/video/101"));
            // The picked episode's row, once its free download is allowed, is queued under the episode's name.
            FreeQuotaTest.allowed(home, (unnamed.Choice) ((List) ReflectionHelpers.getField(home, "chooserChoices")).get(0));
            assertEquals("Night Trip. Сезон 1. Серия 1", unnamed.DownloadDatabase.loadJobs(home).getJSONObject(0).getString("title"));
            Screens.tap(awaitText(home, home.getString(R.string.whole_season)));
            assertNotNull(awaitText(home, home.getString(R.string.free_season_pro)));

            // Behind the check: each episode resolved in the series' best quality is queued under its title.
            unnamed.VideoSeries series = unnamed.CdnVideoResolver.INSTANCE.resolvePlaylist(new unnamed.EmbedAttributes("42", "7", "kp"), "https://movies.example/series").series;
            java.util.ArrayList<unnamed.Pair3> resolved = new java.util.ArrayList<>();
            for (Object episode : series.episodes) {
                resolved.add(new unnamed.Pair3(episode, new unnamed.BrowserTask(series, null, "720", "https://movies.example/series").transform(episode)));
            }
            new unnamed.DispatchRunnable3(home, resolved, series, "https://movies.example/series", null, 1).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(Screens.findText(home.root, "Night Trip. Сезон 1. Серия 1"));
            assertNotNull(Screens.findText(home.root, "Night Trip. Сезон 2. Серия 1"));
        });
    }

    /** A playlist queued at 360p downloads each video's 360p file, though the pages list 720p first (JobRefresher at start), named by its number. */
    @Test
    public void playlistInOneQualityDownloadsEachVideoInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved into a picked folder: Robolectric's MediaStore takes no video under Download/.
        MergeDownloadTest.Folder.pick(app);
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer movies = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String post = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A movie's player data (post_id=N) lists its files, 720p first; each file holds its own path.
            String files = "\"[720p]https://cdn.filmix.example/v/N-720.mp4,[360p]https://cdn.filmix.example/v/N-360.mp4\"";
            return path.startsWith("/v/") ? path : path.equals("/api/movies/player-data")
                    ? "{\"message\":{\"translations\":{\"video\":{\"Dub\":" + files.replace("N", post.replaceAll("\\D*(\\d+).*", "$1")) + "}}}}"
                    : "<title>Trip</title>";
        });
        viaTunnel(movies, tls, home -> {
            // Ten videos: each file is named with its number in two digits, in the playlist's order.
            PlaylistResult trips = new PlaylistResult("Trips", IntStream.rangeClosed(1, 10)
                    .mapToObj(n -> new PlaylistVideo("https://filmix.example/play/" + n, "Trip " + n, null)).toList(), false);
            downloadBothAt360(app, home, trips);
            for (int n = 1; n <= 2; n++) {
                assertEquals("/v/" + n + "-360.mp4", Files.readString(new File(MergeDownloadTest.Folder.dir, "0" + n + " Trip " + n + ".mp4").toPath()));
            }
        });
    }

    /** A YouTube playlist queued at 360p saves each video's 360p stream with its default audio, though 720p comes first. */
    @Test
    @Config(shadows = Downloads.SecondSamples.class)
    public void youTubePlaylistInOneQualityDownloadsEachVideoInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MergeDownloadTest.Folder.pick(app);
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer youtube = serve(tls, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String cdn = "https://cdn.youtube.example/" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replaceAll(".*\"videoId\":\"(\\w+)\".*", "$1");
            return path.endsWith("/visitor_id") ? "{\"responseContext\":{\"visitorData\":\"visitor_7\"}}" : !path.startsWith("/youtubei/") ? path
                    : "{\"playabilityStatus\":{\"status\":\"OK\"},\"videoDetails\":{\"title\":\"Trip\",\"lengthSeconds\":\"1\"},\"streamingData\":{\"adaptiveFormats\":["
                    + "{\"url\":\"" + cdn + "-720.mp4\",\"mimeType\":\"video/mp4\",\"height\":720,\"qualityLabel\":\"720p\"},"
                    + "{\"url\":\"" + cdn + "-360.mp4\",\"mimeType\":\"video/mp4\",\"height\":360,\"qualityLabel\":\"360p\"},"
                    + "{\"url\":\"" + cdn + ".m4a\",\"mimeType\":\"audio/mp4\",\"audioTrack\":{\"id\":\"en.4\",\"displayName\":\"English\",\"audioIsDefault\":true}}]}}";
        });
        api.resolverConfig.put("youtube", new JSONObject().put("user_agent", "TestAgent").put("watch_url", "https://www.youtube.com/watch?v={id}"));
        Downloads.SecondSamples.videoFiles = true;
        try {
            viaTunnel(youtube, tls, home -> {
                PlaylistResult trips = new PlaylistResult("Trips", List.of(new PlaylistVideo("https://www.youtube.com/watch?v=tripvideo01", "Trip 1", null),
                        new PlaylistVideo("https://www.youtube.com/watch?v=tripvideo02", "Trip 2", null)), false);
                downloadBothAt360(app, home, trips);
                for (int n = 1; n <= 2; n++) {
                    // The muxer of the test device writes the video's samples, then the audio's.
                    assertEquals("/tripvideo0" + n + "-360.mp4/tripvideo0" + n + ".m4a",
                            Files.readString(new File(MergeDownloadTest.Folder.dir, n + " Trip " + n + ".mp4").toPath()));
                }
            });
        } finally {
            Downloads.SecondSamples.videoFiles = false;
        }
    }

    /** A Threads post's versions are offered by height, and the picked one is saved with its height alone, as other sites' are. */
    @Test
    public void threadsPostIsSavedWithItsHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer threads = serve(tls, exchange -> "<script>{\"video_versions\":[{\"url\":\"https://cdn.threads.example/640.mp4\",\"height\":640,\"width\":360},"
                + "{\"url\":\"https://cdn.threads.example/426.mp4\",\"height\":426,\"width\":240}]}</script>");
        viaTunnel(threads, tls, home -> {
            submit(home, "https://www.threads.net/@trip/post/Cabc123");
            View row = awaitText(home, "640");
            // The row's claim waits behind this, so that its download is taken before this build's refusal runs.
            CountDownLatch held = new CountDownLatch(1);
            ProGate.EXECUTOR.execute(() -> {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            Screens.tap(row);
            shadowOf(Looper.getMainLooper()).idle();
            held.countDown();
            for (ValueProvider download : FreeQuotaTest.waiting()) FreeQuotaTest.claim(home.getBilling(), FreeQuotaTest.ALLOWED, download);
            // Robolectric's network is mobile data: the download asks first.
            Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download"));
            String id = shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID);
            assertEquals("640", DownloadDatabase.findEntry(app, id).getString("resolution"));
        });
    }

    /** Reddit: a v.redd.it link's id names its HLS playlist, and a redd.it link's id its post in the API. */
    @Test
    public void redditShortLinksKeepTheirId() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer reddit = serve(tls, exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            return "#EXTM3U";
        });
        api.resolverConfig.put("reddit", new JSONObject().put("post_api", "https://www.reddit.com/by_id/t3_{id}.json"));
        viaTunnel(reddit, tls, home -> {
            // The home screen can't tell these hosts (their path pattern is hidden): the resolver is called as for a Reddit link.
            for (String link : List.of("https://v.redd.it/abc123", "https://redd.it/abc123")) {
                try {
                    Logger.resolveRedditUrl(link, "");
                } catch (ResolverException unavailable) {
                    // The playlist has no video, and the post's page is on no known Reddit host.
                }
            }
            assertEquals(List.of("/abc123/HLSPlaylist.m3u8", "/by_id/t3_abc123.json", "/abc123"), asked);
        });
    }

    /** A site's pages and answers over https on loopback: its hosts go through a tunnelling proxy to server. */
    private void viaTunnel(HttpsServer server, SSLContext tls, Steps steps) throws Exception {
        ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread tunnels = new Thread(() -> WebLoginTest.tunnel(proxy, server.getAddress().getPort()));
        tunnels.setDaemon(true);
        tunnels.start();
        ProxySelector proxies = ProxySelector.getDefault();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The app's own server stays direct; only the site's hosts go through the proxy.
            ResolverHelpers.refreshResolverConfig(home);
            ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
            steps.run(home);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
            ProxySelector.setDefault(proxies);
            proxy.close();
            server.stop(0);
        }
    }

    /** The quality sheet's choice, 360, for a playlist's two videos: each is queued once its free download is allowed, then both run. */
    private static void downloadBothAt360(Application app, HomeActivity home, PlaylistResult playlist) throws Exception {
        new QualityChoiceHandler(home, playlist, List.of(0, 1)).transform(360);
        for (ValueProvider download : FreeQuotaTest.waiting()) FreeQuotaTest.claim(home.getBilling(), FreeQuotaTest.ALLOWED, download);
        for (int i = 0; i < 2; i++) Downloads.runQueued(app, 10_000);
    }

    private interface Steps {
        void run(HomeActivity home) throws Exception;
    }

    /** A site on loopback over https: each request gets the body that answer gives it (a HEAD its length alone). */
    private static HttpsServer serve(SSLContext tls, Answer answer) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String text = answer.body(exchange), type = exchange.getResponseHeaders().getFirst("Content-Type");
            byte[] body = text.getBytes(type != null && type.contains("charset=") ? Charset.forName(type.substring(type.indexOf("charset=") + 8)) : StandardCharsets.UTF_8);
            boolean head = exchange.getRequestMethod().equals("HEAD");
            if (head) exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        });
        server.start();
        return server;
    }

    private interface Answer {
        String body(HttpExchange exchange) throws IOException;
    }

    /** An OK.ru link typed on the home screen: its page is read with an empty cookie, and a page without player data is told as unavailable. */
    @Test
    public void okVideoPageIsReadForItsPlayer() throws Exception {
        SSLContext tls = WebLoginTest.selfSigned();
        HttpsServer ok = serve(tls, exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            return "<html><title>No player</title></html>";
        });
        api.resolverConfig.put("ok", new JSONObject().put("user_agent", "OkAgent").put("manifest_key", "hlsManifestUrl")
                .put("player_vars", "flashvars").put("player_options", "(data-options)='([^']*)'"));
        viaTunnel(ok, tls, home -> {
            submit(home, "https://ok.ru/video/1234567");
            assertNotNull(awaitText(home, home.getString(R.string.ok_unavailable)));
            assertEquals(List.of("GET /video/1234567"), asked);
        });
    }
}

/*
 * Starts an HTTP server on loopback and sets the URL property so the app sends its API calls to
 * it. Each exchange reads the body as JSON, taking an empty or unparsable body as an empty object.
 * Then, under the server's lock, it records the request in received and picks a status and answer
 * by path, with the first matching branch winning. The device, message and free-download state is
 * changed only under that lock while handling, and bodies() takes the same lock. A matching update
 * request gets the raw APK bytes; every other request gets the JSON answer, with status 500 if
 * building it threw.
 */
package app.hedgehog.grabber.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's own API server (/v1/...), on loopback: it keeps what it is sent and
 * answers in the shapes the app parses. Licence endpoints always refuse and payments stay unpaid.
 */
public final class ApiServer {
    /** The setting that points the app at its server (unnamed.ApiClient.SERVER). */
    public static final String URL_PROPERTY = "hedgehog.api.url";

    public final HttpServer server;
    /** Every request as "METHOD path" with its JSON body (an empty object when there was none). */
    public final List<Object[]> received = new ArrayList<>();
    /** Registrations by install id. */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Messages served to registered devices until they are acknowledged. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** The payload served as the resolver config. */
    public JSONObject resolverConfig = new JSONObject();
    /** The plans served to the Pro screen. */
    public JSONArray plans = new JSONArray();
    /** Free downloads left for this install. */
    public int freeRemaining = 3;
    /** The APK offered as the app's update, with its version; null offers none. */
    public byte[] releaseApk;
    public int releaseVersionCode;
    public String releaseVersionName;
    private final SecureRandom random = new SecureRandom();

    private ApiServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and points the app at it. */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        api.server.start();
        System.setProperty(URL_PROPERTY, api.url());
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received on this path, in order. */
    public synchronized List<JSONObject> bodies(String method, String path) {
        List<JSONObject> found = new ArrayList<>();
        for (Object[] request : received) {
            if (request[0].equals(method + " " + path)) found.add((JSONObject) request[1]);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JSONObject body;
        int status = 200;
        JSONObject answer = new JSONObject();
        byte[] apk = null;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            String text = bytes.toString(StandardCharsets.UTF_8);
            body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (Exception notJson) {
            body = new JSONObject();
        }
        synchronized (this) {
            received.add(new Object[]{method + " " + path, body});
            String installId = exchange.getRequestHeaders().getFirst("X-Install-Id");
            try {
                if (path.equals("/v1/devices/challenge")) {
                    byte[] challenge = new byte[32];
                    random.nextBytes(challenge);
                    answer.put("challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(challenge));
                } else if (path.equals("/v1/devices/register")) {
                    // The attestation chain can't be checked against the vendors' roots here.
                    devices.put(body.optString("install_id"), body);
                    answer.put("attestation_ok", false).put("security_level", "software");
                } else if (path.equals("/v1/resolvers/config")) {
                    answer.put("payload", resolverConfig);
                } else if (path.equals("/v1/plans")) {
                    answer.put("plans", plans);
                } else if (!path.startsWith("/v1/")) {
                    status = 404;
                    answer.put("error", "not_found");
                } else if (installId == null || !devices.containsKey(installId)) {
                    // Everything else is signed by a registered install; the signature itself is
                    // not checked here.
                    status = 401;
                    answer.put("error", "unknown_device");
                } else if (path.startsWith("/v1/licenses/") || path.equals("/v1/promos/redeem")
                        || path.equals("/v1/gplay/manifest")) {
                    status = 403;
                    answer.put("error", "license_unavailable").put("message", "This licence can't be used.");
                } else if (path.startsWith("/v1/payments/")) {
                    // A payment is never confirmed here.
                    answer.put("payment_id", path.substring("/v1/payments/".length())).put("status", "pending");
                } else if (path.startsWith("/v1/payments")) {
                    status = 402;
                    answer.put("error", "unpaid");
                } else if (path.equals("/v1/devices/messages")) {
                    answer.put("messages", new JSONArray(messages));
                } else if (path.startsWith("/v1/devices/messages/")) {
                    String id = path.substring("/v1/devices/messages/".length()).replace("/ack", "");
                    messages.removeIf(message -> id.equals(message.optString("id")));
                    answer.put("ok", true);
                } else if (path.equals("/v1/free/claim")) {
                    boolean allowed = freeRemaining > 0;
                    if (allowed) freeRemaining--;
                    answer.put("allowed", allowed).put("remaining", freeRemaining).put("pro", false);
                    if (!allowed) answer.put("reason", "limit_reached");
                } else if (path.equals("/v1/free/release")) {
                    freeRemaining++;
                    answer.put("released", true);
                } else if (path.equals("/v1/app/update") && releaseApk != null) {
                    answer.put("version_code", releaseVersionCode).put("version_name", releaseVersionName)
                            .put("size", releaseApk.length)
                            .put("sha256", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(releaseApk)));
                } else if (path.equals("/v1/app/update/apk") && releaseApk != null
                        && String.valueOf(releaseVersionCode).equals(query(exchange, "version_code"))) {
                    apk = releaseApk;
                } else if (path.startsWith("/v1/app/update")) {
                    status = 404;
                    answer.put("error", "no_release");
                } else if (path.equals("/v1/support/requests")) {
                    int same = 0;
                    for (JSONObject earlier : bodies(method, path)) {
                        if (earlier.optString("url").equals(body.optString("url"))) same++;
                    }
                    answer.put("ok", true).put("already_requested", same > 1);
                } else if (path.equals("/v1/support/diagnostics")) {
                    answer.put("report_id", body.optString("report_id"));
                } else {
                    // devices/metadata, consents/terms
                    answer.put("ok", true);
                }
            } catch (Exception e) {
                status = 500;
            }
        }
        byte[] out = apk != null ? apk : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", apk != null ? "application/vnd.android.package-archive" : "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }
}

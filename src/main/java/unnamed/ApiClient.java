/*
 * Sends JSON requests to the app's API server and turns each reply into an Mp3Encoder holding the
 * status, parsed body, server date and Retry-After value. request adds an optional bearer token
 * and turns I/O failures into null. postJson and execute use the configured base URL. All three
 * paths end in send, which opens, writes, reads and disconnects one connection per call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Plain HTTP calls to the app's own API server. JSON goes out and comes back; the answer is the
 * status, the JSON object of the body (null when there is none), the server's clock from the Date
 * header and the Retry-After seconds.
 */
public final class ApiClient {
    public static final ServerConfig SERVER = new ServerConfig("hedgehog.api.url", "http://127.0.0.1:8086");

    private ApiClient() {
    }

    /** Unsigned request with an optional licence token; null when the server can't be reached. */
    public static Mp3Encoder request(String baseUrl, String method, String path, byte[] body, String token,
            int timeoutSeconds) {
        try {
            // A token is sent as "Authorization: Bearer <token>"; without one, no extra headers
            // are sent.
            Map headers = token != null ? MapUtils.mapOf(new Pair3("Authorization", "Bearer ".concat(token)))
                    : Collections.emptyMap();
            // The timeout is given in seconds here, but send takes milliseconds: 10 becomes 10000.
            return send(baseUrl, method, path, body, headers, timeoutSeconds * 1000);
        } catch (IOException e) {
            // MalformedURLException is an IOException too, so a bad base URL also gives null
            // rather than an exception.
            return null;
        }
    }

    public static Mp3Encoder postJson(String path, JSONObject json) throws IOException {
        // The JSON is sent as UTF-8 bytes with no extra headers and a fixed 15-second connect and
        // read timeout.
        return execute("POST", path, json.toString().getBytes(TextCharsets.UTF_8), Collections.emptyMap(), 15000);
    }

    public static Mp3Encoder execute(String method, String path, byte[] body, Map headers, int timeoutMs)
            throws IOException {
        return send(SERVER.baseUrl(null), method, path, body, headers, timeoutMs);
    }

    public static Mp3Encoder send(String baseUrl, String method, String path, byte[] body, Map headers,
            int timeoutMs) throws IOException {
        // The base URL and path are joined with no separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            // Caller headers come after Accept, so a caller's own Accept replaces it; Content-Type
            // set below overrides a caller's one whenever there is a body.
            for (Object entry : headers.entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The exact length is known, so the body goes out with Content-Length and is not
                // buffered or chunked.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Replies of 400 or above are read from the error stream, which can be null when the
            // server sent no body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            JSONObject json = null;
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                try {
                    // An empty body, a JSON array or plain text all fail to parse here and leave
                    // json null.
                    json = new JSONObject(bytes.toString("UTF-8"));
                } catch (Exception notJson) {
                    json = null;
                }
            }
            long date = connection.getHeaderFieldDate("Date", 0L);
            // A Retry-After that is a date rather than a number fails to parse and gives the
            // default 0, which becomes null.
            long retryAfter = connection.getHeaderFieldLong("Retry-After", 0L);
            return new Mp3Encoder(status, json, date > 0L ? Long.valueOf(date) : null,
                    retryAfter > 0L ? Long.valueOf(retryAfter) : null);
        } finally {
            // The connection is released even when writing, reading or parsing throws.
            connection.disconnect();
        }
    }
}

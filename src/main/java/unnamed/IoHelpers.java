/*
 * Two helpers: one writes a diagnostics report built from the crash log's recent entries into the
 * log's directory. The other sends a POST with caller headers and returns the status with the
 * decoded reply body, rather than throwing on an error status.
 */
package unnamed;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IoHelpers {
    /**
     * Writes the diagnostics report to send: a new report_id, the device and the recent entries
     * of the error log, beside the log. Null when the log is empty.
     */
    public static File pendingDiagnosticsFile() throws IOException, JSONException {
        ErrorLog log = HedgehogGrabberHelper.crashLog;
        // A crash log that is not set counts as an empty one, so no report file is written.
        ArrayList errors = log != null ? log.readRecentErrors() : null;
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        JSONObject report = new JSONObject().put("report_id", UUID.randomUUID().toString()).put("schema", 1)
                .put("android_sdk", Build.VERSION.SDK_INT).put("model", Build.MANUFACTURER + " " + Build.MODEL)
                .put("recent", new JSONArray(errors));
        // The fixed name means each call overwrites the previous pending report.
        File file = new File(log.dir, "pending_report.json");
        Files.write(file.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * POSTs a JSON body with the given headers (each value a list) in the localization's
     * language. Returns the status code and the body, the error body for a failed status.
     */
    public static Pair3 postBytes(String url, Map headers, byte[] body, LocaleInfo localization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(18000);
            connection.setDoOutput(true);
            // Each header maps to a list, and addRequestProperty keeps every value instead of
            // replacing earlier ones.
            for (Map.Entry entry : (Iterable<Map.Entry>) headers.entrySet()) {
                for (Object value : (List) entry.getValue()) {
                    connection.addRequestProperty((String) entry.getKey(), (String) value);
                }
            }
            // This is set after the caller's headers, so it replaces any Content-Type they
            // carried.
            connection.setRequestProperty("Content-Type", "application/json");
            if (localization != null) {
                connection.setRequestProperty("Accept-Language", localization.getLocalizationCode());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // For a status of 400 or above getInputStream throws, so the error stream is read; it
            // can be null when no body came, which yields an empty string.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = input.read(buffer)) >= 0; ) {
                        text.write(buffer, 0, read);
                    }
                }
            }
            return new Pair3(code, text.toString("UTF-8"));
        } finally {
            // Disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }
}

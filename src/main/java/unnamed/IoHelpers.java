package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class IoHelpers {
    /** The diagnostics report waiting to be sent, kept beside the error log; null when there is none. */
    public static File pendingDiagnosticsFile() {
        ErrorLog log = HedgehogGrabberHelper.crashLog;
        if (log == null) {
            return null;
        }
        File file = new File(log.dir, "pending_report.json");
        return file.isFile() ? file : null;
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
            for (Map.Entry entry : (Iterable<Map.Entry>) headers.entrySet()) {
                for (Object value : (List) entry.getValue()) {
                    connection.addRequestProperty((String) entry.getKey(), (String) value);
                }
            }
            connection.setRequestProperty("Content-Type", "application/json");
            if (localization != null) {
                connection.setRequestProperty("Accept-Language", localization.getLocalizationCode());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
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
            connection.disconnect();
        }
    }
}

/*
 * Configures an HttpURLConnection before a ParallelDownloader range request opens it. It sets 15 s
 * connect and 30 s read timeouts, the redirect choice and the downloader's headers, plus a Range
 * header when the range travels in the header.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Sets up one range request of a ParallelDownloader: its headers, redirect handling and, for the
 * header method, "Range: bytes=start-end" (end inclusive).
 */
public final class RangeConnectionCallback implements Transformer {
    public final ParallelDownloader downloader;
    public final RangeSource method;
    public final boolean followRedirects;
    public final long start;
    public final long end;

    public RangeConnectionCallback(ParallelDownloader downloader, RangeSource method, boolean followRedirects, long start, long end) {
        this.downloader = downloader;
        this.method = method;
        this.followRedirects = followRedirects;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object transform(Object value) {
        HttpURLConnection connection = (HttpURLConnection) value;
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(followRedirects);
        // Null headers means none are added; the timeouts and redirect setting still apply.
        if (downloader.headers != null) {
            for (Map.Entry<String, String> header : ((Map<String, String>) downloader.headers).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (method == RangeSource.HTTP_HEADER) {
            // end is inclusive, so start 0 and end 1023 asks for 1024 bytes; for QUERY_PARAMETER
            // nothing is set here.
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        }
        return Unit2.INSTANCE;
    }
}

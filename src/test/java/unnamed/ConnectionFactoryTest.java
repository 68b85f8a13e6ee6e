/*
 * Tests the data source made by ConnectionFactory against a local HTTP server that records each
 * request's Range, Referer and User-Agent headers. /ranged answers a Range with 206 and the
 * requested slice of ten digits, /missing answers 404, and any other path sends the whole body
 * with 200. The tests check three things. A bounded spec is requested as an inclusive byte range,
 * with the configured headers, and counted by the interceptor. An open-ended spec against a server
 * that ignores Range still yields the bytes from its position. An error status makes open throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stream player's HTTP data path: headers, ranges, byte counting and refused responses. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFactoryTest {
    /**
     * Ten ASCII digits, so each byte shows its own offset: reading "23456" proves the read started
     * at 2.
     */
    private static final byte[] BODY = "0123456789".getBytes(StandardCharsets.US_ASCII);
    private HttpServer server;
    /**
     * Holds the headers of the latest request; a header that wasn't sent is stored as null.
     */
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            for (String name : new String[] {"Range", "Referer", "User-agent"}) {
                seen.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (path.equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else if (path.equals("/ranged") && range != null) {
                // Strips the "bytes=" prefix and splits the bounds: "bytes=2-6" gives 2 to 6, five
                // bytes, while "bytes=4-" has no end and so runs to the last byte, 9.
                String[] bounds = range.substring(6).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = bounds.length > 1 ? Integer.parseInt(bounds[1]) : BODY.length - 1;
                exchange.sendResponseHeaders(206, to - from + 1);
                exchange.getResponseBody().write(BODY, from, to - from + 1);
            } else {
                exchange.sendResponseHeaders(200, BODY.length);
                exchange.getResponseBody().write(BODY);
            }
            // Closing the exchange ends the response, so the client's read sees the end of the
            // stream.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Uri uri(String path) {
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /**
     * The 3-byte buffer makes each read loop run more than once, so data spanning several reads is
     * checked: five bytes come back as 3, then 2.
     */
    private static String readAll(DataSource source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[3];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toString("US-ASCII");
    }

    @Test
    public void aRangeIsAskedForWithTheHeadersAndItsBytesAreCounted() throws Exception {
        AtomicLong counter = new AtomicLong();
        ConnectionFactory factory = new ConnectionFactory();
        factory.interceptor = new ByteCountingListener(counter);
        factory.userAgent = "Agent/1";
        factory.requestProperties.values.put("Referer", "http://example.test/page");
        DataSource source = factory.createDataSource();
        // Position 2 and length 5 must become the inclusive range 2 to 6, and open returns the
        // five bytes it will deliver.
        assertEquals(5, source.open(new DataSpec(uri("/ranged"), 2, 5)));
        assertEquals("23456", readAll(source));
        assertEquals("bytes=2-6", seen.get("Range"));
        assertEquals("http://example.test/page", seen.get("Referer"));
        assertEquals("Agent/1", seen.get("User-agent"));
        // The counter must equal the bytes delivered, five.
        assertEquals(5, counter.get());
    }

    @Test
    public void aServerIgnoringTheRangeHasTheBytesBeforeItSkipped() throws Exception {
        DataSource source = new ConnectionFactory().createDataSource();
        // With length -1 the range is open-ended. The server sends all ten bytes, so the source
        // must drop the first four itself and report six.
        assertEquals(6, source.open(new DataSpec(uri("/whole"), 4, -1)));
        assertEquals("456789", readAll(source));
        assertEquals("bytes=4-", seen.get("Range"));
    }

    @Test
    public void anErrorStatusFailsTheOpen() throws Exception {
        DataSource source = new ConnectionFactory().createDataSource();
        try {
            // A 404 must make open throw NetworkException rather than return a length, and the
            // exception's reason is checked as 2004.
            source.open(new DataSpec(uri("/missing"), 0, -1));
            fail();
        } catch (NetworkException e) {
            assertEquals(2004, e.reason);
        }
    }
}

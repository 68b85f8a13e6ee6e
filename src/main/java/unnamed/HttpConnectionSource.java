/*
 * Streams one byte range of a URI from a single HttpURLConnection: open builds and sends the
 * request, checks the status, skips any bytes the server did not leave out and sets bytesToRead;
 * read then draws from the same stream and counts that budget down; close releases the stream and
 * connection. open must come before read, since read uses the inputStream that open sets. The
 * fields hold the state of the current transfer between these calls.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the range of a DataSpec over HTTP(S): each request carries the factory's headers, its user
 * agent and a Range header for the part wanted, and follows redirects. A server that ignores the
 * range has the bytes before it skipped. Transfer listeners hear onStarted before the request,
 * onSuccess once it is open, onFailure with each count of bytes read and onCancelled at the close.
 */
public final class HttpConnectionSource implements ConnectionSource {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final HeaderStore requestProperties;
    public final String userAgent;
    public final ArrayList listeners = new ArrayList(1);
    /**
     * The spec of the latest open call, handed back to every listener callback.
     */
    public DataSpec dataSpec;
    public HttpURLConnection connection;
    public InputStream inputStream;
    /** The bytes left to read, or -1 when the length is not known. */
    public long bytesToRead;
    /**
     * Set only at the end of a successful open, so close notifies listeners once per opened
     * transfer and not after a failed open.
     */
    public boolean opened;

    public HttpConnectionSource(int connectTimeoutMs, int readTimeoutMs, HeaderStore requestProperties, String userAgent) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.requestProperties = requestProperties;
        this.userAgent = userAgent;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        listeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        for (Object listener : listeners) {
            ((TransferListener) listener).onStarted(this, dataSpec);
        }
        int responseCode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            this.connection = connection;
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            for (Object entry : requestProperties.getSnapshot().entrySet()) {
                connection.setRequestProperty((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
            }
            // The whole resource (position 0, length -1) sends no Range; position 100 with length
            // 50 sends "bytes=100-149", and with length -1 sends "bytes=100-".
            if (dataSpec.position != 0 || dataSpec.length != -1) {
                String end = dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
                connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + end);
            }
            // Set after the factory's headers, so it replaces any User-Agent among them.
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Asks for an unencoded body so the content length and byte counts match the bytes
            // that read returns.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setInstanceFollowRedirects(true);
            // This call sends the request; an IOException from any step above closes the
            // connection before it is wrapped.
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            closeConnection();
            throw NetworkException.fromIOException(e, 1);
        }
        if (responseCode < 200 || responseCode > 299) {
            closeConnection();
            // 416: the range starts past the end of the resource.
            throw new NetworkException(new IOException("Response code: " + responseCode), responseCode == 416 ? 2008 : 2004, 1);
        }
        // A 200 means the server sent the whole body despite the Range, so the first position
        // bytes must be discarded; a 206 already starts at position.
        long bytesToSkip = responseCode == 200 ? dataSpec.position : 0;
        long contentLength = connection.getContentLengthLong();
        // With no length asked, a 200 of 1000 bytes and position 100 gives 1000 - 100 = 900 bytes
        // to read; a 206 reports the partial length itself, so nothing is taken off.
        bytesToRead = dataSpec.length != -1 ? dataSpec.length : contentLength == -1 ? -1 : contentLength - bytesToSkip;
        try {
            inputStream = connection.getInputStream();
            byte[] skipBuffer = new byte[4096];
            while (bytesToSkip > 0) {
                int read = inputStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
                // The body ended before reaching the requested position.
                if (read == -1) {
                    throw new NetworkException(new IOException("The range starts past the end"), 2008, 1);
                }
                bytesToSkip -= read;
            }
        } catch (IOException e) {
            closeConnection();
            // A NetworkException from the skip loop is thrown as it is, keeping its 2008 code
            // instead of being wrapped again.
            throw e instanceof NetworkException ? (NetworkException) e : NetworkException.fromIOException(e, 1);
        }
        opened = true;
        for (Object listener : listeners) {
            ((TransferListener) listener).onSuccess(this, dataSpec, true);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        // Clamps each read to the bytes left, so no byte past the requested range is returned, and
        // reports the end once the budget reaches 0.
        if (bytesToRead != -1) {
            if (bytesToRead == 0) {
                return -1;
            }
            length = (int) Math.min(length, bytesToRead);
        }
        int read;
        try {
            read = inputStream.read(buffer, offset, length);
        } catch (IOException e) {
            throw NetworkException.fromIOException(e, 2);
        }
        // End of stream is returned without changing the budget or notifying listeners.
        if (read == -1) {
            return -1;
        }
        if (bytesToRead != -1) {
            bytesToRead -= read;
        }
        for (Object listener : listeners) {
            ((TransferListener) listener).onFailure(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new NetworkException(e, 2000, 3);
        } finally {
            // Runs even when closing the stream fails, so the stream and connection are released
            // in every case.
            inputStream = null;
            closeConnection();
            if (opened) {
                opened = false;
                for (Object listener : listeners) {
                    ((TransferListener) listener).onCancelled(this, dataSpec, true);
                }
            }
        }
    }

    @Override
    public Uri getUri() {
        // Null before open and after close, because closeConnection clears the connection.
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    /** The response headers without the status line, which has no name. */
    @Override
    public Map getResponseHeaders() {
        if (connection == null) {
            return Collections.EMPTY_MAP;
        }
        // A copy, because the map from getHeaderFields cannot be changed.
        Map headers = new HashMap(connection.getHeaderFields());
        headers.remove(null);
        return headers;
    }

    /**
     * Clearing the field makes a second call do nothing, so open's error paths and close can both
     * call it.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}

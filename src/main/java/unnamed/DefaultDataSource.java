/*
 * open picks a path by URI scheme. A file, asset or content stream is held in local and read here;
 * any other scheme makes base the current source, and later calls go to it. read, getUri,
 * getResponseHeaders and close check which of the two open chose.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Data source for any URI: files, assets and content are read on the device, every other scheme
 * through base.
 */
public final class DefaultDataSource implements DataSource {
    public final Context context;
    public final DataSource base;
    private InputStream local;
    private DataSource current;
    private Uri uri;
    private long remaining;

    public DefaultDataSource(Context context, DataSource base) {
        this.context = context.getApplicationContext();
        this.base = base;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Only base gets the listener, so reads from local streams report no transfers.
        base.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        String path = uri.getPath() == null ? "" : uri.getPath();
        long size = -1;
        // A URI without a scheme is read as a file path.
        if (scheme == null || scheme.equals("file")) {
            File file = new File(path);
            local = new FileInputStream(file);
            // Only files report their size; asset and content lengths stay -1.
            size = file.length();
        } else if (scheme.equals("asset")) {
            local = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } else if (scheme.equals("content")) {
            local = context.getContentResolver().openInputStream(uri);
            if (local == null) {
                throw new IOException("Could not open input stream for: " + uri);
            }
        } else {
            // current is set before base.open, so close() still closes base if open throws.
            current = base;
            return base.open(dataSpec);
        }
        // skip may skip less than asked, so this loops; a skip of 0 or less is treated as a
        // position past the end.
        for (long toSkip = dataSpec.position; toSkip > 0; ) {
            long skipped = local.skip(toSkip);
            if (skipped <= 0) {
                throw new IOException("Position past the end of " + uri);
            }
            toSkip -= skipped;
        }
        // -1 is an unknown length: the source is then read to its end.
        remaining = dataSpec.length != -1 ? dataSpec.length : size != -1 ? size - dataSpec.position : -1;
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (local == null) {
            return current.read(buffer, offset, length);
        }
        if (remaining == 0) {
            return -1;
        }
        // Each read is capped at remaining, so a length-limited range is not overrun; taking the
        // min first keeps the int cast in range.
        int read = local.read(buffer, offset, remaining == -1 ? length : (int) Math.min(length, remaining));
        if (read > 0 && remaining != -1) {
            remaining -= read;
        }
        return read;
    }

    @Override
    public Map getResponseHeaders() {
        return current != null ? current.getResponseHeaders() : DataSource.super.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return current != null ? current.getUri() : uri;
    }

    @Override
    public void close() throws IOException {
        // The finally clears both sources even when closing throws, so the next open starts with
        // none held.
        try {
            if (local != null) {
                local.close();
            } else if (current != null) {
                current.close();
            }
        } finally {
            local = null;
            current = null;
        }
    }
}

/*
 * Wraps another DataSource, passing every call through to it while totalling in bytesRead the byte
 * counts its reads return. The getters delegate straight to the upstream and do not read the uri
 * and responseHeaders fields that open records.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ByteCountingDataSource implements DataSource {
	@Override
	public final long open(DataSpec dataSpec) throws IOException {
		DataSource upstream = this.upstream;
		this.uri = dataSpec.uri;
		this.responseHeaders = Collections.EMPTY_MAP;
		try {
			return upstream.open(dataSpec);
		} finally {
			Uri uri = upstream.getUri();
			if (uri != null) {
				this.uri = uri;
			}
			this.responseHeaders = upstream.getResponseHeaders();
		}
	}

	public final DataSource upstream;
	public long bytesRead;
	public Uri uri;
	public Map responseHeaders;

	public ByteCountingDataSource(DataSource upstream) {
		// Throws a NullPointerException at once on a null upstream.
		upstream.getClass();
		this.upstream = upstream;
		this.uri = Uri.EMPTY;
		this.responseHeaders = Collections.EMPTY_MAP;
	}

	// --- DataSource ---

	@Override
	public final void close() throws IOException {
		this.upstream.close();
	}

	@Override
	public final Map getResponseHeaders() {
		return this.upstream.getResponseHeaders();
	}

	@Override
	public final void addTransferListener(TransferListener transferListener) {
		transferListener.getClass();
		this.upstream.addTransferListener(transferListener);
	}

	@Override
	public final Uri getUri() {
		return this.upstream.getUri();
	}

	@Override
	public final int read(byte[] buffer, int offset, int readLength) throws IOException {
		int result = this.upstream.read(buffer, offset, readLength);
		// -1 marks end of input and is not counted; reads of 100 and 50 then -1 leave bytesRead at
		// 150.
		if (result != -1) {
			this.bytesRead += result;
		}
		return result;
	}
}

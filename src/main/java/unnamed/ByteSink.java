package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Destination for raw bytes; both write forms may throw IOException.
 */
public interface ByteSink {
	/** Writes bytes from the given {@code buffer}. */
	void write(byte[] buffer, int offset, int length) throws IOException;

	/** Writes data from the given {@link ByteBuffer}. */
	void write(ByteBuffer data) throws IOException;
}

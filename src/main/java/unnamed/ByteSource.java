package unnamed;

public interface ByteSource {
    /**
     * Fills buffer starting at offset; each failure kind is its own checked exception.
     */
    int read(byte[] buffer, int offset, int length) throws SourceException, EndOfStreamException, NetworkException, ProtocolException, ChecksumException, ReadTimeoutException;
}

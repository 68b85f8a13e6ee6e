package unnamed;

/**
 * Holds a byte array and an offset. The array is stored as given, and the offset is not checked
 * against it.
 */
public final class ByteChunk {
    
    public final int offset;
    public final byte[] data;

    public ByteChunk(byte[] data, int offset) {
        this.offset = offset;
        this.data = data;
    }
}

package unnamed;

/** A window [offset, limit) of a NAL unit's bytes for bit-level reading. */
public final class ByteCursor {
    public byte[] data;
    public int byteOffset;
    public int byteLimit;
    public int bitOffset;

    public ByteCursor(byte[] data, int offset, int limit) {
        this.data = data;
        this.byteOffset = offset;
        this.byteLimit = limit;
    }
}

package unnamed;

public final class PacketBuffer {
    public final int length;
    public final byte[] buffer;

    public final DigestAlgorithm source;

    public PacketBuffer(DigestAlgorithm f, int count) {

        this.source = f;
        this.length = f.entrySize;

        // one marker byte and a four-byte count ahead of the entries
        byte[] bytes = new byte[5 + length * count];
        this.buffer = bytes;
        bytes[0] = 0x5A;

        ResolverHelpers.writeIntLE(bytes, count);
    }
}

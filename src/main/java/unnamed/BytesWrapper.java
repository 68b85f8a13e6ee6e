package unnamed;

/**
 * Adds nothing to ByteBlock; both arguments go straight to it.
 */
public final class BytesWrapper extends ByteBlock {
    public BytesWrapper(Sink sink, byte[] bArr) {
        super(sink, bArr);
    }
}

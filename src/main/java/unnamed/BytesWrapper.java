/*
 * Adds nothing to ByteBlock: both constructor arguments pass straight through.
 */
package unnamed;

public final class BytesWrapper extends ByteBlock {
    public BytesWrapper(SignatureScheme sink, byte[] bArr) {
        super(sink, bArr);
    }
}

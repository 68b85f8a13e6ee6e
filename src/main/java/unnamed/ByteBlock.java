package unnamed;

/** A signature from an APK signer block with the algorithm it was made with. */
public class ByteBlock {
    public final SignatureScheme algorithm;
    public final byte[] signature;

    public ByteBlock(SignatureScheme algorithm, byte[] signature) {
        this.algorithm = algorithm;
        this.signature = signature;
    }
}

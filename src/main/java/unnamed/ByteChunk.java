package unnamed;

/**
 * A content digest from an APK signer block: the digest bytes and the id of the signature
 * algorithm they belong to.
 */
public final class ByteChunk {
    
    public final int algorithmId;
    public final byte[] data;

    public ByteChunk(byte[] data, int algorithmId) {
        this.algorithmId = algorithmId;
        this.data = data;
    }
}

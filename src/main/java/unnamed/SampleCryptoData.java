/*
 * An immutable record of a mode, key bytes, and the counts of encrypted and clear blocks, all set
 * in the constructor.
 */
package unnamed;

/** How an encrypted sample is encrypted. */
public final class SampleCryptoData {
    public final int cryptoMode;
    /**
     * The array is stored as passed, not copied.
     */
    public final byte[] encryptionKey;
    public final int encryptedBlocks;
    public final int clearBlocks;

    public SampleCryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
        this.cryptoMode = cryptoMode;
        this.encryptionKey = encryptionKey;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
    }
}

package unnamed;

/**
 * Content digest algorithms of APK signature schemes v2/v3: the id stored in the signing block,
 * the MessageDigest name and the size of one chunk digest.
 */
public enum DigestAlgorithm {
    CHUNKED_SHA256(1, "SHA-256", 32),
    CHUNKED_SHA512(2, "SHA-512", 64),
    VERITY_CHUNKED_SHA256(3, "SHA-256", 32);

    public final int id;
    public final String algorithm;
    public final int entrySize;

    DigestAlgorithm(int id, String algorithm, int entrySize) {
        this.id = id;
        this.algorithm = algorithm;
        this.entrySize = entrySize;
    }
}

package unnamed;

public final class HashUtil {
    /** Continues hash over bytes[offset, offset + length). */
    public static int partialHash(int hash, int offset, int length, byte[] bytes) {
        for (int i = offset; i < offset + length; i++) {
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }
}

/*
 * Keeps one shared SecureRandom and turns a SHA-256 digest into lowercase hex.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** The random source for nonces, and SHA-256 as lowercase hex. */
public final class Hashing {
    public static final SecureRandom random = new SecureRandom();

    private Hashing() {
    }

    public static String sha256(byte[] bytes) throws NoSuchAlgorithmException {
        // 32 digest bytes give 64 hex digits.
        StringBuilder hex = new StringBuilder(64);
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            // The high nibble comes first; masking with 15 drops sign bits, so byte -1 becomes
            // "ff".
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }
}

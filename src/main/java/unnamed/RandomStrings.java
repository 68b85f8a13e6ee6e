/*
 * Builds random strings from a 64-character alphabet of letters, digits, '-' and '_'.
 */
package unnamed;

import java.util.Random;

public final class RandomStrings {
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    /** length characters drawn from the URL-safe base64 alphabet. */
    public static String generate(int length, Random random) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(64) picks each character uniformly; the caller's Random sets the sequence.
            out.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return out.toString();
    }
}

package unnamed;

import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The PIN of the private page and its decoy PIN, kept as salted PBKDF2 hashes, with the count of
 * wrong attempts and the lockout they cause.
 */
public final class MediaWatcher {
    /** Held while the stored PIN, the failures or the private files are read or changed. */
    public static final Object LOCK = new Object();
    /** The companion object, which PIN entry reads before it checks the format. */
    public static final Object d = LOCK;
    /** Clears the wrong attempts and the lockout after a right PIN. */
    public static final Map RESET_VALUES = MapUtils.mapOf(new Pair3("failures", null),
            new Pair3("locked_until", null), new Pair3("last_failure", null));
    private static final int ROUNDS = 20000;

    public final DigestHolder store;
    /** Now, in epoch milliseconds. */
    public final ValueProvider clock = System::currentTimeMillis;

    public MediaWatcher(SharedPreferences prefs) {
        this.store = new DigestHolder(prefs);
    }

    /** Four digits. */
    public static boolean isValid(String pin) {
        return pin.length() == 4 && pin.chars().allMatch(Character::isDigit);
    }

    private String get(String key) {
        return ((SharedPreferences) store.prefs).getString(key, null);
    }

    public boolean hasPin() {
        return get("hash") != null && get("salt") != null;
    }

    public boolean hasDecoy() {
        return get("decoy_hash") != null && get("decoy_salt") != null;
    }

    /** The end of the lockout, while one lasts. */
    public Long lockedUntil() {
        String stored = get("locked_until");
        Long until = stored == null ? null : StringUtils.toLongOrNull(stored);
        return until != null && until > ((Number) clock.getValue2()).longValue() ? until : null;
    }

    public boolean matches(String pin, String saltKey, String hashKey, String roundsKey) {
        String salt = get(saltKey), hash = get(hashKey), rounds = get(roundsKey);
        if (salt == null || hash == null || rounds == null) return false;
        byte[] expected = Base64.getDecoder().decode(hash);
        return MessageDigest.isEqual(expected, derive(pin, Base64.getDecoder().decode(salt), Integer.parseInt(rounds)));
    }

    /** Stores a new PIN or decoy PIN under a fresh salt. */
    public void setPin(String pin, boolean decoy) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String prefix = decoy ? "decoy_" : "";
        store.putAll(MapUtils.mapOf(new Pair3(prefix + "salt", Base64.getEncoder().encodeToString(salt)),
                new Pair3(prefix + "hash", Base64.getEncoder().encodeToString(derive(pin, salt, ROUNDS))),
                new Pair3(prefix + "rounds", String.valueOf(ROUNDS))));
    }

    private static byte[] derive(String pin, byte[] salt, int rounds) {
        try {
            PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, rounds, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package unnamed;

import android.util.Base64;
import java.security.SecureRandom;

/**
 * Suppliers told apart by kind. 3 makes a random playback session id; 8 marks a memoized value
 * as computed and must never be asked.
 */
public final class SentinelSupplier implements Supplier {
    public static final SecureRandom RANDOM = new SecureRandom();
    public final int kind;

    public SentinelSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 3: {
                byte[] bytes = new byte[12];
                RANDOM.nextBytes(bytes);
                return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
            }
            default:
                throw new IllegalStateException();
        }
    }
}

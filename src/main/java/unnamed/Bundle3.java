package unnamed;

import android.os.Bundle;

/**
 * Result of a session command: a code (0 success, 1 cancelled, negative errors) and extras.
 */
public final class Bundle3 {
    public final int resultCode;
    public final Bundle extras;

    public Bundle3(int resultCode) {
        this(resultCode, Bundle.EMPTY);
    }

    public Bundle3(int resultCode, Bundle extras) {
        this.resultCode = resultCode;
        this.extras = new Bundle(extras);
    }
}

package unnamed;

import android.os.Bundle;

/** The answer to a browser's connection: the extras it gets back with the root. */
public final class RootResult {
    public static final RootResult defaultRoot = new RootResult(null);
    public final Bundle extras;

    public RootResult(Bundle extras) {
        this.extras = extras;
    }
}

package unnamed;

import android.os.Binder;

/**
 * Carries a connection state to a controller in this process inside a bundle.
 */
public final class yp extends Binder {
    public final zp state;

    public yp(zp state) {
        this.state = state;
    }
}

package unnamed;

import android.os.Binder;

/**
 * Carries a connection state to a controller in this process inside a bundle.
 */
public final class ConnectionStateBinder extends Binder {
    public final SessionConnectionState state;

    public ConnectionStateBinder(SessionConnectionState state) {
        this.state = state;
    }
}

package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the constraints of a work spec are met now; the only constraint that the app's
 * work has is the network.
 */
public final class ConstraintsTracker {
    public final Context context;

    public ConstraintsTracker(Context context) {
        this.context = context;
    }

    /** The reason code of the first constraint that is not met (7: network), or -1 when all are. */
    public final int unmetReason(Player2 spec) {
        if (spec.constraints.networkType == NetworkType.NOT_REQUIRED) {
            return -1;
        }
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected() ? -1 : 7;
    }
}

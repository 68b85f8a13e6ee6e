package unnamed;

/**
 * Holds the optional android.net.NetworkRequest of a work's constraints (null when none).
 */
public final class NetworkRequestHolder {
    public final Object request;

    public NetworkRequestHolder(Object request) {
        this.request = request;
    }
}

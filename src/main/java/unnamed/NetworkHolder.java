package unnamed;

/** What the VPN check needs: the connectivity manager (may be null) and the callback told the answer. */
public final class NetworkHolder {
    public final Object connectivityManager;
    public final Object callback;

    public NetworkHolder(Object connectivityManager, Object callback) {
        this.connectivityManager = connectivityManager;
        this.callback = callback;
    }
}

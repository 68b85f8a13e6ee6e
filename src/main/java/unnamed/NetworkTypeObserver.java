package unnamed;

/**
 * The device's network type: 0 unknown, 1 offline, 2 wifi, 3 2G, 4 3G, 5 4G, 6 other cellular,
 * 7 ethernet, 8 other, 9 5G SA, 10 5G NSA.
 */
public final class NetworkTypeObserver {
    public final Object lock = new Object();
    public int networkType;

    public final void updateNetworkType(int networkType) {
        synchronized (lock) {
            this.networkType = networkType;
        }
    }
}

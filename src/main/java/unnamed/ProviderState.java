package unnamed;

/** The player an analytics listener watches, and the queue of its media periods. */
public final class ProviderState {
    public final ComponentHost host;
    public final DownloadSource source;

    public ProviderState(ComponentHost host, DownloadSource source) {
        this.host = host;
        this.source = source;
    }
}

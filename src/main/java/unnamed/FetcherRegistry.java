package unnamed;

/** The list fetchers of the services; YouTube's is the only one. */
public final class FetcherRegistry {
    public static final ItemFetcher fetcher = new ItemFetcher();
}

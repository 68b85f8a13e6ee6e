package unnamed;

/** Free-download check result: allowed, with the count left (null for Pro or when not sent). */
public final class FreeDownloadAllowed extends IntentFactory {
    public final Integer remaining;

    public FreeDownloadAllowed(Integer remaining) {
        this.remaining = remaining;
    }
}

package unnamed;

/**
 * A link of a list (channel, playlist) taken from another link, as Resolver hands it out.
 */
public final class ResolvedCandidate extends UrlLink {
    public ResolvedCandidate(UrlLink link) {
        super(link.originalUrl, link.url, link.id);
    }
}

package unnamed;

/** A link as given, its clean form and the id taken from it. */
public class UrlLink {
    public final String originalUrl;
    public final String url;
    public final String id;

    public UrlLink(String originalUrl, String url, String id) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
    }
}

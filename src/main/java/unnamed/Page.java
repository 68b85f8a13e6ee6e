package unnamed;

/** A next page of a YouTube list: its continuation token and the InnerTube endpoint it goes to. */
public final class Page {
    public final String token;
    public final String type;

    public Page(String token, String type) {
        this.token = token;
        this.type = type;
    }
}

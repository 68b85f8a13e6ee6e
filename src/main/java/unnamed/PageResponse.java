package unnamed;

/**
 * A fetched page: its body, the status code and the URL it ended at after redirects.
 */
public final class PageResponse {
    public final String body;
    public final int code;
    public final String finalUrl;

    public PageResponse(String body, int code, String finalUrl) {
        this.body = body;
        this.code = code;
        this.finalUrl = finalUrl;
    }
}

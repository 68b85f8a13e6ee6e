package unnamed;

/**
 * Opens a web address in a browser.
 */
public final class UrlAction implements MessageAction {
    public final String url;

    public UrlAction(String url) {
        this.url = url;
    }
}

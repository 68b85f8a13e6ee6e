package unnamed;

/** The part of a browser service that knows which browser a request comes from. */
public interface BrowserServiceImpl {
    BrowserUserInfo getSource();
}

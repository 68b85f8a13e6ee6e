package unnamed;

/** The YouTube InnerTube client a request poses as, and the visitor data it was given. */
public final class ClientInfo {
    public final String name;
    public final String version;
    public String visitorData;
    /** The client screen, sent as clientScreen when set. */
    public String clientDetails;

    public ClientInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}

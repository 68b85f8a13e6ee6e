package unnamed;

/** A DRM provisioning request: the data to send and the server to send it to. */
public final class y60 {
    public final byte[] data;
    public final String defaultUrl;

    public y60(byte[] data, String defaultUrl) {
        this.data = data;
        this.defaultUrl = defaultUrl;
    }
}

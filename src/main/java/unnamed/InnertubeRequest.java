package unnamed;

/** An InnerTube request: the client and device it poses as, and its JSON body. */
public final class InnertubeRequest {
    public final ClientInfo client;
    public final DeviceInfo device;
    public final PlayerResponse json = new PlayerResponse();

    public InnertubeRequest(ClientInfo client, DeviceInfo device) {
        this.client = client;
        this.device = device;
    }

    public void put(String value, String key) {
        json.put(key, value);
    }

    public void putBool(String key, boolean value) {
        json.put(key, value);
    }
}

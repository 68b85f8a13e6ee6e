package unnamed;

import java.util.List;

/**
 * The LBS answer to a visitor: its guest id and login cookie, and the Linkd servers as (host,
 * port) pairs.
 */
public final class GuestAnswer {
    public final long guestId;
    public final byte[] cookie;
    public final List servers;

    public GuestAnswer(long guestId, byte[] cookie, List servers) {
        this.guestId = guestId;
        this.cookie = cookie;
        this.servers = servers;
    }
}

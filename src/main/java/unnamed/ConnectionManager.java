package unnamed;

import java.io.Closeable;

/** Holds the channel of a connection session. */
public final class ConnectionManager {
    public final Closeable channel;

    public ConnectionManager(Closeable channel) {
        this.channel = channel;
    }
}

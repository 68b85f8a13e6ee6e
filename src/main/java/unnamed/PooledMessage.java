package unnamed;

import android.os.Message;

/** A handler message taken from MessageDispatcher's shared pool. */
public final class PooledMessage {
    public Message message;
}

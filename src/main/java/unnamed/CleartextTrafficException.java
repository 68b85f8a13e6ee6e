package unnamed;

import java.io.IOException;

/** A plain HTTP request that the platform's network security settings refused. */
public final class CleartextTrafficException extends NetworkException {
    public CleartextTrafficException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}

package unnamed;

import java.io.IOException;

/** A Google Play download failure (size, encoding, integrity or redirect) that is never retried. */
public final class PlayDownloadException extends IOException {
    public PlayDownloadException(String message) {
        super(message);
    }
}

package unnamed;

import java.io.IOException;

/** Thrown where a cancelled download stops. */
public final class DownloadCancelledException extends IOException {
    public DownloadCancelledException() {
        super("Download cancelled");
    }
}

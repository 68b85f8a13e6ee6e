package unnamed;

import java.io.IOException;

/** A failed read of a data source, with the reason code of the failure. */
public class SourceException extends IOException {
    public final int reason;

    public SourceException(int reason) {
        this.reason = reason;
    }

    public SourceException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public SourceException(String message, Throwable cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }
}

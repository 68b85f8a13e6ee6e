package unnamed;

import java.io.IOException;

/** A value that cannot be written in its encoding; the int argument is unused. */
public final class EncodingException extends IOException {
    public EncodingException(String message, int unused) {
        super(message);
    }
}

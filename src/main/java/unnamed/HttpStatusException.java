package unnamed;

import java.io.IOException;

/**
 * Google Play request failure carrying the HTTP status code.
 */
public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode) {
        // statusCode is also kept as a field, so callers needn't parse the message.
        super(Strings.withPrefix(statusCode, "Google Play HTTP "));
        this.statusCode = statusCode;
    }
}

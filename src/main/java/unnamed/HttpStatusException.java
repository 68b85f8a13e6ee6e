package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Google Play request failure carrying the HTTP status code.
 */
public final class HttpStatusException extends IOException {
    public final int statusCode;
    /** The response's headers, where the thrower has them (a redirect's Location). */
    public Map<String, List<String>> headerFields;

    public HttpStatusException(int statusCode) {
        // statusCode is also kept as a field, so callers needn't parse the message.
        super(Strings.withPrefix(statusCode, "Google Play HTTP "));
        this.statusCode = statusCode;
    }
}

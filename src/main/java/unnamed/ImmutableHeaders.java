/*
 * Shares one unmodifiable empty map for requests that send no headers.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ImmutableHeaders {
    private ImmutableHeaders() {
    }

    /** No request headers. */
    public static final Map<String, String> EMPTY = Collections.emptyMap();
}

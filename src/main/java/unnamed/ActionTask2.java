package unnamed;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Deferred calls, chosen by kind. Kind 15 repeats a play request of a session on the main thread.
 * Kind 24 adds the cookie of a site (first is its host, second the cookie) to requests on it.
 */
public final class ActionTask2 implements Callable, DataSpecResolver {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionTask2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** A request to the site's host or one under it, with the site's cookie; any other unchanged. */
    @Override
    public final DataSpec resolveDataSpec(DataSpec dataSpec) {
        String host = dataSpec.uri.getHost();
        String site = (String) first;
        if (host == null || !(host.equalsIgnoreCase(site) || host.toLowerCase().endsWith("." + site.toLowerCase()))) {
            return dataSpec;
        }
        HashMap headers = new HashMap(dataSpec.httpRequestHeaders);
        headers.put("Cookie", second);
        return new DataSpec(dataSpec.uri, dataSpec.httpMethod, dataSpec.httpBody, headers, dataSpec.position,
                dataSpec.length, dataSpec.key, dataSpec.flags);
    }

    @Override
    public final Object call() {
        switch (kind) {
            default:
                return ((ConnectionState) first).requestFrame((ControllerRecord) second);
        }
    }
}

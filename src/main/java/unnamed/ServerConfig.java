package unnamed;

import android.content.Context;

/**
 * Where the app's own API server is. The address is a setting, not part of the code: the system
 * property named here (set by the start command and by tests), else the server on this machine.
 */
public final class ServerConfig {
    public final String property;
    public final String fallback;

    public ServerConfig(String property, String fallback) {
        this.property = property;
        this.fallback = fallback;
    }

    /** The base URL without a trailing slash; paths such as /v1/... are appended to it. */
    public String baseUrl(Context context) {
        return StringUtils.removeSuffix(System.getProperty(property, fallback), "/");
    }
}

package unnamed;

import java.util.List;

/** A DASH representation as a segment request reads it: its base URLs and the key to cache it under. */
public final class DownloadRequest {
    public final List<BaseUrl> baseUrls;
    public final String cacheKey;

    public DownloadRequest(List<BaseUrl> baseUrls, String cacheKey) {
        this.baseUrls = baseUrls;
        this.cacheKey = cacheKey;
    }

    /** The key, or null when the segments are cached under their URIs. */
    public String cacheKey() {
        return cacheKey;
    }

    public static final class BaseUrl {
        public final String url;

        public BaseUrl(String url) {
            this.url = url;
        }
    }
}

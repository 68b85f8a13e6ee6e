/*
 * Adapts a JSON response into a MediaSource. The constructor caches the nested "uploader" object,
 * and the getters read either that child (title, artist) or the top-level object (name, URL,
 * duration, description). The item list is built from the top-level object and the base URL.
 */
package unnamed;

import java.util.List;

/** Media source backed by a JSON object with an `uploader` child object. */
public final class ApiUploader implements MediaSource {
    public final PlayerResponse json;
    public final String baseUrl;
    public final PlayerResponse uploader;

    public ApiUploader(PlayerResponse json, String baseUrl) {
        this.json = json;
        this.baseUrl = baseUrl;
        // Looked up once here, so every uploader-based getter reads the same child object instead
        // of resolving it per call.
        this.uploader = json.getObject("uploader");
    }

    @Override // unnamed.MediaSource
    public final String getTitle() {
        return this.uploader.getString("url", null);
    }

    @Override // unnamed.MediaSource
    public final boolean isLive() {
        return false;
    }

    @Override // unnamed.MediaSource
    public final String getArtist() {
        return this.uploader.getString("displayName", null);
    }

    @Override // unnamed.MediaSource
    public final long getDuration() {
        return this.json.getLong(0, "videosLength");
    }

    @Override // unnamed.MediaSource
    public final void getDescription() {
        if (StringUtils.isNullOrBlank(this.json.getString("description", null))) {
            Unavailable description = Unavailable.INSTANCE;
        }
    }

    @Override // unnamed.MediaSource
    public final String getName() {
        return this.json.getString("displayName", null);
    }

    @Override // unnamed.MediaSource
    public final String getUrl() {
        return this.json.getString("url", null);
    }

    @Override // unnamed.MediaSource
    public final List getItems() {
        // Preview images are resolved against baseUrl, which no other getter in this class reads.
        return LocaleHelper.loadPreviewImages(this.json, this.baseUrl);
    }
}

package unnamed;

import android.net.Uri;

/** An alternative rendition (audio, subtitles, ...) of a multivariant HLS playlist. */
public final class RenditionItem {
    public final Uri uri;

    public RenditionItem(Uri uri) {
        this.uri = uri;
    }
}

package unnamed;

import android.net.Uri;

/** Mutable fields of a subtitle track, to build a SubtitleConfig from. */
public final class SubtitleConfigBuilder {
    public Uri uri;
    public String mimeType;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public String label;
    public String id;
}

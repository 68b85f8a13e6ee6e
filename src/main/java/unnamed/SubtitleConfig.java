/*
 * Holds a subtitle track's fields, copied once from a SubtitleConfigBuilder, so later edits to the
 * builder leave it unchanged. equals and hashCode use the same seven fields, so equal tracks hash
 * alike and can serve as map or set keys.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;

/** A side-loaded subtitle track of a media item. */
public class SubtitleConfig {
    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final String label;
    public final String id;

    public SubtitleConfig(SubtitleConfigBuilder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.roleFlags;
        this.label = builder.label;
        this.id = builder.id;
    }

    @Override
    public boolean equals(Object obj) {
        // Because instanceof is used, a SubtitleEntry and a SubtitleConfig with equal fields
        // compare equal.
        if (!(obj instanceof SubtitleConfig)) {
            return false;
        }
        SubtitleConfig other = (SubtitleConfig) obj;
        // uri is compared with equals directly, so this track's uri must be non-null; all the
        // other fields may be null.
        return uri.equals(other.uri) && Objects.equals(mimeType, other.mimeType) && Objects.equals(language, other.language)
                && selectionFlags == other.selectionFlags && roleFlags == other.roleFlags
                && Objects.equals(label, other.label) && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, mimeType, language, selectionFlags, roleFlags, label, id);
    }
}

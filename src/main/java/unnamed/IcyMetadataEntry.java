/*
 * Holds one block of ICY stream metadata with the title and URL taken from it; equality and
 * hashing rest on the raw bytes alone.
 */
package unnamed;

import java.util.Arrays;

/** ICY stream metadata: the raw block and the stream title and URL found in it. */
public final class IcyMetadataEntry implements Marker {
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyMetadataEntry(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IcyMetadataEntry other = (IcyMetadataEntry) obj;
        // Only the bytes are compared, so two entries with equal raw metadata are equal even if
        // their title or url differ.
        return Arrays.equals(rawMetadata, other.rawMetadata);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(rawMetadata);
    }
}

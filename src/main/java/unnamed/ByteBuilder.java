/*
 * A mutable set of media metadata fields, filled from an existing DataSourceFactory or left empty,
 * and changed through chained setters.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/** Builds a DataSourceFactory, starting from a copy of another one (or empty for null). */
public final class ByteBuilder {
    public CharSequence title, displayTitle, subtitle, description, artist, albumArtist, album, writer, composer;
    public byte[] artworkData;
    public Integer artworkDataType, mediaType, folderType;
    public Uri artworkUri;
    public ArrayList customActionIds = new ArrayList();
    public Bundle extras;

    public ByteBuilder(DataSourceFactory m) {
        // With null, every field stays null except customActionIds, which remains an empty list.
        if (m == null) {
            return;
        }
        // These are reference copies, so the artwork array and the extras Bundle are shared with
        // the source.
        title = m.title;
        displayTitle = m.displayTitle;
        subtitle = m.subtitle;
        description = m.description;
        artist = m.artist;
        albumArtist = m.albumArtist;
        album = m.album;
        writer = m.writer;
        composer = m.composer;
        artworkData = m.artworkData;
        artworkDataType = m.artworkDataType;
        mediaType = m.mediaType;
        folderType = m.folderType;
        artworkUri = m.artworkUri;
        // The action-id list alone is copied, so adding ids here leaves the source's list
        // unchanged.
        customActionIds = new ArrayList(m.customActionIds);
        extras = m.extras;
    }

    /** The artwork bytes and their picture type. */
    public ByteBuilder setArtwork(byte[] data, int type) {
        artworkData = data;
        // The type is boxed into the Integer field. Returning this lets calls chain.
        artworkDataType = type;
        return this;
    }
}

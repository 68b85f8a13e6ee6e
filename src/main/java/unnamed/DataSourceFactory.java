/*
 * Holds a media item's metadata as fields taken from a ByteBuilder. To change it, buildUpon makes
 * a new builder from this object, and that builder makes the next instance.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/** A media item's metadata: titles, credits, artwork and the browse extras; built by ByteBuilder. */
public final class DataSourceFactory {
    public static final DataSourceFactory EMPTY = new DataSourceFactory(new ByteBuilder(null));
    public final CharSequence title, displayTitle, subtitle, description, artist, albumArtist, album, writer, composer;
    public final byte[] artworkData;
    public final Integer artworkDataType, mediaType, folderType;
    public final Uri artworkUri;
    public final ArrayList customActionIds;
    public final Bundle extras;

    /**
     * Stores the builder's references as they are, so artworkData, customActionIds and extras are
     * the same objects the builder held.
     */
    public DataSourceFactory(ByteBuilder b) {
        title = b.title;
        displayTitle = b.displayTitle;
        subtitle = b.subtitle;
        description = b.description;
        artist = b.artist;
        albumArtist = b.albumArtist;
        album = b.album;
        writer = b.writer;
        composer = b.composer;
        artworkData = b.artworkData;
        artworkDataType = b.artworkDataType;
        mediaType = b.mediaType;
        folderType = b.folderType;
        artworkUri = b.artworkUri;
        customActionIds = b.customActionIds;
        extras = b.extras;
    }

    public ByteBuilder buildUpon() {
        return new ByteBuilder(this);
    }
}

package unnamed;

import android.net.Uri;

/** Metadata of a media item as the bitmap loaders read it: k the artwork bytes, n the artwork URI. */
public final class ArtworkMetadata {
    public final byte[] k;
    public final Uri n;

    public ArtworkMetadata(byte[] artworkData, Uri artworkUri) {
        this.k = artworkData;
        this.n = artworkUri;
    }
}

package unnamed;

import android.net.Uri;

/** Loads bitmaps: e decodes bytes, j loads a URI, d the artwork that metadata names. */
public interface BitmapLoader {
    FrameSource e(byte[] data);

    FrameSource j(Uri uri);

    /** The artwork bytes are preferred over the artwork URI; with neither there is nothing to load. */
    default FrameSource d(ArtworkMetadata metadata) {
        if (metadata.k != null) {
            return e(metadata.k);
        }
        return metadata.n != null ? j(metadata.n) : null;
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/** Decodes images for covers and thumbnails. */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /** The bitmap of encoded image bytes, or null when they do not decode. */
    public static Bitmap a(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A picture of a library entry: the embedded art of an audio file, a frame near the start of
     * a video; null when the file has none.
     */
    public static Bitmap decode(Context context, MediaEntry2 entry) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(entry.uri));
            byte[] art = retriever.getEmbeddedPicture();
            if (art != null) return a(art);
            return entry.type == MediaType.AUDIO ? null : retriever.getFrameAtTime(1000000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

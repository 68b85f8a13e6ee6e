package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes images for covers and thumbnails. */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /** The bitmap of encoded image bytes, or null when they do not decode. */
    public static Bitmap a(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Thumbnail bitmaps in memory, limited by their size in bytes. */
public final class MemoryCache extends LruCache<String, Bitmap> {
    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}

/*
 * Holds the shared state for cached images: a memory cache sized from the heap limit, maps keyed
 * by a file's thumbnail key, a two-thread executor and a Handler on the main looper. evict drops a
 * file's entry from both the memory cache and entryMap, using the key that Allocator.thumbKey
 * derives.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCacheManager {

    public final Allocator fileStore;
    public final MemoryCache memoryCache;
    public final HashMap entryMap;
    public final HashMap loadingMap;
    public final ExecutorService executor;
    public final Handler mainHandler;
    public volatile boolean closed;

    public ImageCacheManager(MainActivity context, Allocator fileStore) {
        this.fileStore = fileStore;
        // Uses a sixteenth of the maximum heap in bytes, capped at 48 MiB; e.g. a 512 MiB heap
        // gives 32 MiB, while a 1 GiB heap's 64 MiB is cut to the cap. The cap also keeps the int
        // cast in range.
        long cacheSize = Runtime.getRuntime().maxMemory() / 16;
        if (cacheSize > 50331648L) cacheSize = 50331648L;
        this.memoryCache = new MemoryCache((int) cacheSize);
        this.entryMap = new HashMap();
        this.loadingMap = new HashMap();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        PlayerUtils.requireNotNullNamed(pool, "newFixedThreadPool(...)");
        this.executor = pool;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void evict(MediaEntry2 file) {
        PlayerUtils.requireNotNullParameter(file, "file");
        String key = Allocator.thumbKey(file);
        this.memoryCache.remove(key);
        // loadingMap is not touched, so an entry for a load in progress stays there.
        this.entryMap.remove(key);
    }
}

/*
 * Immutable record of a Uri with a size and an index, all set once in the constructor.
 */
package unnamed;

import android.net.Uri;

public final class MediaSource2 {
    public final long size;
    public final int index;
    public final Uri uri;

    public MediaSource2(Uri uri, long size, int index) {
        this.uri = uri;
        this.size = size;
        this.index = index;
    }
}

/*
 * A mutable holder for one playlist entry's uri, null until set.
 */
package unnamed;

import android.net.Uri;

public final class PlaylistItem {
    public Uri uri;
}

package unnamed;

import android.net.Uri;

/** Loads one playlist; uri is the address it loads from now. */
public final class PlaylistLoader {
    public Uri uri;

    public PlaylistLoader(Uri uri) {
        this.uri = uri;
    }
}

package unnamed;

import android.net.Uri;

/** One media playlist of a stream: its uri, and whether a load is pending or forced. */
public final class PlaylistBundle {
    public final PlaylistState parent;
    public final Uri id;
    public boolean pending;
    public boolean forced;
    public Uri loadingUri;

    public PlaylistBundle(PlaylistState parent, Uri id) {
        this.parent = parent;
        this.id = id;
    }

    public void load(Uri uri) {
        loadingUri = uri;
    }

    /** Loads the playlist from uri now, unless a delayed load is pending. */
    public static void refresh(PlaylistBundle bundle, Uri uri, boolean forced) {
        bundle.forced = forced;
        if (!bundle.pending) {
            bundle.load(uri);
        }
    }
}

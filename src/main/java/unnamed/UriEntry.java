package unnamed;

import android.net.Uri;

import java.util.HashSet;

/** One uri of a PlaylistSelector: the pathway ids that name it, its loader and exclusion deadline. */
public final class UriEntry {
    public final SelectorRegistry owner;
    public final Uri defaultUri;
    public final HashSet<String> keys = new HashSet<>();
    public final PlaylistLoader loader;
    public long blockedUntil;
    public boolean pending;

    public UriEntry(SelectorRegistry owner, Uri uri, String key) {
        this.owner = owner;
        this.defaultUri = uri;
        this.keys.add(key);
        this.loader = new PlaylistLoader(uri);
    }

    /** The uri the registry resolves this one to. */
    public final Uri alternateUri() {
        return owner.resolve(defaultUri);
    }

    public final void setCurrentUri(Uri uri) {
        loader.uri = uri;
    }
}

package unnamed;

import android.net.Uri;

import java.util.HashMap;

/**
 * The PlaylistSelector of each uri, the sources to fall back on in order, and the uri now pending.
 * replacements maps a uri to the one to load in its place.
 */
public final class SelectorRegistry {
    public final HashMap<Uri, PlaylistSelector> selectors = new HashMap<>();
    public final HashMap<Uri, Uri> replacements = new HashMap<>();
    public final ImageLoader candidates;
    public final SwitchPolicy policy;
    public Uri pendingUri;

    public SelectorRegistry(ImageLoader candidates, SwitchPolicy policy) {
        this.candidates = candidates;
        this.policy = policy;
    }

    public final Uri resolve(Uri uri) {
        Uri replacement = replacements.get(uri);
        return replacement != null ? replacement : uri;
    }

    /** The pending uri follows a switch made away from it. */
    public final void onUriChanged(Uri uri, boolean forced) {
        pendingUri = uri;
    }
}

package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

/** The uris of one playlist under each pathway id, and the id now in use. */
public final class UriSource {
    public final HashMap<String, Uri> uris;
    public String currentId;

    public UriSource(HashMap<String, Uri> uris, String currentId) {
        this.uris = uris;
        this.currentId = currentId;
    }

    public final Set<String> ids() {
        return uris.keySet();
    }

    public final Uri currentUri() {
        return uris.get(currentId);
    }
}

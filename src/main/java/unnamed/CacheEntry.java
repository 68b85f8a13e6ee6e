package unnamed;

import java.util.HashMap;

/** A variant or rendition of a multivariant playlist: its format and its uri on each pathway. */
public final class CacheEntry {
    public final Format key;
    /** Pathway id to uri. */
    public final HashMap uris;

    public CacheEntry(Format key, HashMap uris) {
        this.key = key;
        this.uris = uris;
    }
}

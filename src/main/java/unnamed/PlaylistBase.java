package unnamed;

import java.util.List;

/** An HLS playlist: its base URI, its tags and whether all its segments decode independently. */
public abstract class PlaylistBase {
    public final String baseUri;
    public final List tags;
    public final boolean hasIndependentSegments;

    public PlaylistBase(String baseUri, List tags, boolean hasIndependentSegments) {
        this.baseUri = baseUri;
        this.tags = tags;
        this.hasIndependentSegments = hasIndependentSegments;
    }

    /** A copy keeping only the streams that the given StreamKeys select. */
    public abstract Object filtered(List keys);
}

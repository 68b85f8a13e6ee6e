package unnamed;

import java.util.List;

/**
 * A resolved playlist: its name, its videos (PlaylistVideo) and whether it holds more than were
 * taken.
 */
public final class PlaylistResult {
    public final String title;
    public final List entries;
    public final boolean hasMore;

    public PlaylistResult(String title, List entries, boolean hasMore) {
        this.title = title;
        this.entries = entries;
        this.hasMore = hasMore;
    }
}

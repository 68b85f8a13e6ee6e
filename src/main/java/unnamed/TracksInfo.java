package unnamed;

import java.util.Collections;
import java.util.List;

/** The player's current tracks: a list of TrackGroupInfo. */
public final class TracksInfo {
    public static final TracksInfo EMPTY = new TracksInfo(Collections.emptyList());
    public final List entries;

    public TracksInfo(List entries) {
        this.entries = entries;
    }
}

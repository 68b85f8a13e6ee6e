package unnamed;

import java.util.Set;

/**
 * The player commands a controller may use, as a set of command codes; b has none.
 */
public final class PlaybackState2 {
    public static final PlaybackState2 b = new PlaybackState2(java.util.Collections.emptySet());
    public final Set codes;

    public PlaybackState2(Set codes) {
        this.codes = codes;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof PlaybackState2 other && codes.equals(other.codes);
    }

    @Override
    public final int hashCode() {
        return codes.hashCode();
    }
}

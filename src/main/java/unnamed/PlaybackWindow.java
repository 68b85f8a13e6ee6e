package unnamed;

import java.util.List;

public final class PlaybackWindow {
    public final ImageLoader items;
    public final long startMs;
    public final long durationMs;
    public final long endMs;

    /**
     * Example: startMs 1000 and durationMs 500 give endMs 1500. Items pass through
     * ImageLoader.copyOf.
     */
    public PlaybackWindow(long startMs, long durationMs, List items) {
        this.items = ImageLoader.copyOf(items);
        this.startMs = startMs;
        this.durationMs = durationMs;
        // -9223372036854775807L marks an unset time; the end stays unset if either part is.
        this.endMs = (startMs == -9223372036854775807L || durationMs == -9223372036854775807L) ? -9223372036854775807L : startMs + durationMs;
    }
}

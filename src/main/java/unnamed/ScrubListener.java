package unnamed;

/** Hears a drag on the player's timeline. */
public interface ScrubListener {
    void onScrubStart(TimelineView timeline, long positionMs);

    void onScrubMove(TimelineView timeline, long positionMs);

    void onScrubStop(TimelineView timeline, long positionMs, boolean canceled);
}

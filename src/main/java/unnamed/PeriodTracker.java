package unnamed;

/** The media period that is playing, as the player's statistics see it. */
public final class PeriodTracker {
    public Item2 currentPeriod;
}

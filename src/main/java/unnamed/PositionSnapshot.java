package unnamed;

/** The player's position as a session reported it: the period playing and when it was taken. */
public final class PositionSnapshot {
    public Item2 periodId;
    public long eventTimeMs;
}

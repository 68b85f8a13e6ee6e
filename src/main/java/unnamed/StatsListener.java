package unnamed;

/** Listener of a player's analytics events. */
public interface StatsListener {
}

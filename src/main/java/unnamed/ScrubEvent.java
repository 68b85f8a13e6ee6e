package unnamed;

/** An event of a player that its listeners hear through onScrubEvent. */
public interface ScrubEvent {
}

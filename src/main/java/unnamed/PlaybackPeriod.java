package unnamed;

/**
 * A period of media that a source creates for the player to load. The player is a stand-in that
 * loads and decodes nothing, so it asks for none.
 */
public interface PlaybackPeriod {
}

package unnamed;

/** Who a player message is sent through: the player's playback side. */
public interface MessageSender {
}

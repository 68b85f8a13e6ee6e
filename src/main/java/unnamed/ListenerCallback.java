package unnamed;

/** The target of a player message: it gets the message's type and payload when the player reaches it. */
public interface ListenerCallback {
    void onPlayerEvent(int type, Object payload);
}

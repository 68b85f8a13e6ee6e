package unnamed;

/** Hears a player's events; each one is ignored unless overridden. */
public interface PlayerListener {
    default void onPlayerError(MessageWrapper error) {
    }

    default void onEvent() {
    }

    default void onStateChanged(int state) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onEvents(ListenerWrapper events) {
    }
}

package unnamed;

/** The player's own listener: its parts report through it to the player. */
public final class ServiceHandle {
    public final PlayerImpl player;

    public ServiceHandle(PlayerImpl player) {
        this.player = player;
    }
}

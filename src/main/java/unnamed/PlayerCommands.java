package unnamed;

/**
 * A set of player commands (numbers below 64), as a bit mask.
 */
public final class PlayerCommands {
    public static final PlayerCommands b = new PlayerCommands(0L);
    public final long flags;

    public PlayerCommands(long flags) {
        this.flags = flags;
    }

    public boolean contains(int command) {
        return (flags & (1L << command)) != 0;
    }
}

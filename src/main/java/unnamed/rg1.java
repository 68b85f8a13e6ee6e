package unnamed;

/**
 * A set of player commands (numbers below 64), as a bit mask.
 */
public final class rg1 {
    public static final rg1 b = new rg1(0L);
    public final long flags;

    public rg1(long flags) {
        this.flags = flags;
    }

    public boolean contains(int command) {
        return (flags & (1L << command)) != 0;
    }
}

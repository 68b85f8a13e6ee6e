package unnamed;

/**
 * A group of player command codes.
 */
public final class OptionKey {
    public final int[] codes;

    public OptionKey(int... codes) {
        this.codes = codes;
    }
}

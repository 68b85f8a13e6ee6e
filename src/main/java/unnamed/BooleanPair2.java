/*
 * Immutable pair of two boolean flags, with shared constants for the both-false and both-true
 * cases; both fields are final and set only by the constructor.
 */
package unnamed;

public final class BooleanPair2 {

    public static final BooleanPair2 NONE = new BooleanPair2(false, false);
    public static final BooleanPair2 ALL = new BooleanPair2(true, true);

    /** The primary boolean state. */
    public final boolean primary;

    /** The secondary boolean state. */
    public final boolean secondary;

    public BooleanPair2(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

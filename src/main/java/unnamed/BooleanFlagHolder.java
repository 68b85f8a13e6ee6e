/*
 * Immutable holder for one boolean flag fixed at construction.
 */
package unnamed;

public final class BooleanFlagHolder {

    public final boolean enabled;

    public BooleanFlagHolder(boolean z) {
        this.enabled = z;
    }
}

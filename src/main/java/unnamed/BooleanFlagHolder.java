package unnamed;

/**
 * Immutable holder for a single boolean flag.
 */
public final class BooleanFlagHolder extends MediaParsingUtils {

    public final boolean enabled;

    public BooleanFlagHolder(boolean z) {
        this.enabled = z;
    }
}

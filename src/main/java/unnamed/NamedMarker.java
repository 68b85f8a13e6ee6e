package unnamed;

/**
 * A unique marker value that code compares by identity (NULL, UNINITIALIZED, REMOVED_TASK ...).
 * The int is the form number the merged callers pass; they all pass 6, the named marker.
 */
public final class NamedMarker {
    public final String symbol;

    public NamedMarker(String symbol, int kind) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}

/*
 * Pairs a Format with a Callback5 held as source; both are fixed at construction.
 */
package unnamed;

public final class SourcePair {
    public final Format format;
    public final Callback5 source;

    public SourcePair(Format format, Callback5 callback5) {
        this.format = format;
        this.source = callback5;
    }
}

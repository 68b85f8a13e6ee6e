/*
 * Pairs a fixed source with a mutable timeline that stays null until assigned.
 */
package unnamed;

public final class SourceHolder {
    public final Source source;
    public Timeline timeline;

    public SourceHolder(Source source) {
        this.source = source;
    }
}

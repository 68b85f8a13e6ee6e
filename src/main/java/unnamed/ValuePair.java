package unnamed;

/**
 * Two items with an index, and whether both are the same object.
 */
public final class ValuePair {
    public final PairItem first;
    public final PairItem second;
    public final int index;
    public final boolean sameReference;

    public ValuePair(PairItem first, PairItem second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
        // Reference comparison, not equals(): two equal but distinct items give false.
        this.sameReference = (first == second);
    }
}

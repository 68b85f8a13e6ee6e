package unnamed;

/** One side of a ValuePair. */
public class PairItem {
}

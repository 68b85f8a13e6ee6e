/*
 * Immutable pairing of a row and column index with the ValueProvider for that position.
 */
package unnamed;

public final class Cell {
    public final int row;
    public final int column;
    public final ValueProvider valueProvider;

    public Cell(int i, int j, ValueProvider vp) {
        row = i;
        column = j;
        valueProvider = vp;
    }
}

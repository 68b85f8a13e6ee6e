/*
 * A Selector that renders as ":first-of-type"; its three ints go unchanged to Selector.
 */
package unnamed;

public final class FirstOfTypeSelector extends Selector {
    @Override
    public final String toString() {
        return ":first-of-type";
    }

    public FirstOfTypeSelector(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}

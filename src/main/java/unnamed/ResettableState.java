/*
 * A TypedEntry built with 7 whose process() sets position and previous to -1 and whose toString is
 * empty.
 */
package unnamed;

public final class ResettableState extends TypedEntry {
    public ResettableState() {
        super(7);
    }

    @Override // unnamed.TypedEntry
    public final void process() {
        this.position = -1;
        this.previous = -1;
    }

    @Override
    public final String toString() {
        return "";
    }
}

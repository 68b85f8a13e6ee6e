/*
 * Base for entries tagged with a fixed kind chosen at construction; the isType helpers compare
 * that kind, while position starts at 0 and previous at -1 until set.
 */
package unnamed;

public abstract class TypedEntry {
    public int position;
    public int previous = -1;
    public final int kind;

    public TypedEntry(int kind) {
        this.kind = kind;
    }

    public abstract void process();

    public final boolean isType4() {
        return kind == 4;
    }

    public final boolean isType1() {
        return kind == 1;
    }

    public final boolean isType7() {
        return kind == 7;
    }

    public final boolean isType3() {
        return kind == 3;
    }

    public final boolean isType2() {
        return kind == 2;
    }

}

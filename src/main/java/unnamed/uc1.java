package unnamed;

/** A track entry; a is its type (1 for the kind a holder is built from). */
public final class uc1 {
    public final int a;

    public uc1(int type) {
        this.a = type;
    }
}

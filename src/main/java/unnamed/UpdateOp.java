package unnamed;

/** One queued adapter change: a is the kind (1 add, 2 remove, 4 update, 8 move), b the start, c the count or the move's target. */
public final class UpdateOp {
    public int a;
    public int b;
    public int c;

    @Override
    public final String toString() {
        return "[" + a + ", " + b + ", " + c + "]";
    }
}

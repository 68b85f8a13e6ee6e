package unnamed;

/** Null checks with a plain NullPointerException. */
public final class NullGuard {
    private NullGuard() {}

    public static void check(Object value) {
        if (value == null) throw new NullPointerException();
    }
}

package unnamed;

/** A long that a lambda can change. */
public final class MutableLongHolder {
    public long value;
}

package unnamed;

/** An int that a lambda can change. */
public final class MutableIntHolder {
    public int value;
}

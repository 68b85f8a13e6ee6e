package unnamed;

/** Hands out the one value it was made with; kind tells which of the merged suppliers it stands for. */
public final class SingleValueSequence implements ValueProvider {
    public final Object value;
    public final int kind;

    public SingleValueSequence(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        return value;
    }
}

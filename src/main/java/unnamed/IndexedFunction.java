package unnamed;

/** One-argument functions chosen by kind: 15 writes a byte as two lower-case hex digits, 22 gives a throwable's cause. */
public final class IndexedFunction implements Transformer {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object element) {
        if (kind == 15) {
            return String.format("%02x", (Byte) element);
        }
        return ((Throwable) element).getCause();
    }
}

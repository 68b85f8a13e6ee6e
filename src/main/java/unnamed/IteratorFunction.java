package unnamed;

/**
 * Function object returning the iterator of a Sequence. The argument must be a non-null
 * Sequence, or the cast or check fails.
 */
public final class IteratorFunction extends ReflectiveCall implements Transformer {
    public static final IteratorFunction INSTANCE = new IteratorFunction(1, Sequence.class, "iterator",
            "iterator()Ljava/util/Iterator;", 0);

    public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object transform(Object p0) {
        Sequence keySequence = (Sequence) p0;
        PlayerUtils.requireNotNullParameter(keySequence, "p0");
        return keySequence.iterator();
    }
}

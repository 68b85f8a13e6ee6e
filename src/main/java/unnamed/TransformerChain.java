package unnamed;

/** Kind 0: runs the transformers in turn, each on the result of the one before. */
public final class TransformerChain implements Transformer {
    public final Transformer[] transformers;
    public final int kind;

    public TransformerChain(Transformer[] transformers, int kind) {
        this.transformers = transformers;
        this.kind = kind;
    }

    @Override
    public Object transform(Object element) {
        Object result = element;
        for (Transformer transformer : transformers) {
            result = transformer.transform(result);
        }
        return result;
    }
}

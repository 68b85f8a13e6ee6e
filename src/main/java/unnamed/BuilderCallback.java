package unnamed;

/** Mapper lambdas chosen by kind; kind 3 adds each value to a list builder. */
public final class BuilderCallback implements Mapper {
    public final Object target;
    public final int kind;

    public BuilderCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        ((ParamsBuilder) this.target).add(value);
    }
}

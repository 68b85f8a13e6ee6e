package unnamed;

/** Holds the function h that a holder hands values to. */
public final class FunctionHolder {
    public final Object h;

    public FunctionHolder(Object function) {
        this.h = function;
    }
}

package unnamed;

/** Holds the function h that a holder hands values to. */
public final class nw0 {
    public final Object h;

    public nw0(Object function) {
        this.h = function;
    }
}

package unnamed;

/** A scope of dispatched results, told apart by kind (the work configuration uses 22). */
public final class DispatchScope {
    public final int kind;

    public DispatchScope(int kind) {
        this.kind = kind;
    }
}

package unnamed;

/** A track entry; a is its type (1 for the kind a holder is built from). */
public final class TypedTrack {
    public final int a;

    public TypedTrack(int type) {
        this.a = type;
    }
}

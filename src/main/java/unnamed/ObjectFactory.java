package unnamed;

/** A factory of the object kind its number names (21: KeyCount). */
public final class ObjectFactory {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }
}

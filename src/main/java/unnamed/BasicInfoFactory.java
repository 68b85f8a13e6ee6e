package unnamed;

/** Kind 0 is the factory of generated messages (DEFAULT), kind 1 the one that knows no class. */
public final class BasicInfoFactory implements InfoFactory {
    public static final BasicInfoFactory DEFAULT = new BasicInfoFactory(0);
    public final int kind;

    public BasicInfoFactory(int kind) {
        this.kind = kind;
    }
}

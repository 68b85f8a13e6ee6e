package unnamed;

/** R8-merged holder of a kind and three values; ResolverHelpers keeps the kind-17 default. */
public final class SigningConfig {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SigningConfig(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

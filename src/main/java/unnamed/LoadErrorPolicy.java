package unnamed;

/** How a source treats failed loads; kind picks the policy. The stand-in loads nothing. */
public final class LoadErrorPolicy {
    public final int kind;

    public LoadErrorPolicy(int kind) {
        this.kind = kind;
    }
}

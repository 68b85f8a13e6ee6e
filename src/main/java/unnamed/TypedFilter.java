package unnamed;

/**
 * Both overloads ignore the root and test only the node; isEnabled() always returns true.
 */
public abstract class TypedFilter extends Policy {
    public abstract boolean matches2(Cursor2 candidate);

    @Override // unnamed.Policy
    public final boolean matches(Key3 root, Key3 element) {
        return matches2(element);
    }

    @Override // unnamed.Policy
    public final boolean matchesLeaf(Key3 root, Cursor2 leaf) {
        return matches2(leaf);
    }

    @Override // unnamed.Policy
    public final boolean isEnabled() {
        return true;
    }
}

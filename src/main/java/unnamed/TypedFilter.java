package unnamed;

/**
 * Both overloads ignore the parent and test only the candidate; f() always returns true.
 */
public abstract class TypedFilter extends w50 {
    public abstract boolean matches2(zb1 candidate);

    @Override // unnamed.w50
    public final boolean b(n40 parentId, n40 candidateId) {
        return matches2(candidateId);
    }

    @Override // unnamed.w50
    public final boolean c(n40 parentId, vp0 candidate) {
        return matches2(candidate);
    }

    @Override // unnamed.w50
    public final boolean f() {
        return true;
    }
}

package unnamed;

public final class TypeMatcher extends TypedFilter {
    public final Class type;
    public final String label;

    public TypeMatcher(Class type, String label) {
        this.type = type;
        // toString returns the label with a "::" prefix. cost is fixed at 1.
        this.label = "::".concat(label);
    }

    @Override
    public final int cost() {
        return 1;
    }

    @Override
    public final boolean matches2(Cursor2 obj) {
        return type.isInstance(obj);
    }

    @Override
    public final String toString() {
        return label;
    }
}
